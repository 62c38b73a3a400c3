package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable

/**
 * A city of the tariff, with the polygon of its border.
 */
data class TaximeterCity(
    val id: Int,
    val name: String,
    val points: List<TaximeterMapPoint>
) : Serializable

data class TaximeterMapPoint(val lat: Double, val lon: Double) : Serializable

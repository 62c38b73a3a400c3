package ru.zenrenix.www.core.data.network.map

/**
 * How many orders a zone holds now (heatValue).
 */
data class HeatMapZoneResponse(
    val zoneId: Long,
    val heatValue: Int
)

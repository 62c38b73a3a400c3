package ru.zenrenix.www.core.domain.usecase.heatmap

import ru.zenrenix.www.core.domain.location.LatLng

/**
 * A zone of the heat map: its border and how much demand there is in it.
 */
data class HeatMapZone(val points: List<LatLng>, val heatValue: Int)

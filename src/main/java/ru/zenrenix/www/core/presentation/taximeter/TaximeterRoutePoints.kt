package ru.zenrenix.www.core.presentation.taximeter

/**
 * Points of a trip as the taximeter records them.
 */
class TaximeterRoutePoints() : ArrayList<TaximeterRoutePoint>() {

    constructor(points: Collection<TaximeterRoutePoint>) : this() {
        addAll(points)
    }

    /**
     * True when some point has no coordinates.
     */
    fun isExistEmptyCoords(): Boolean = any { it.isEmptyCoords() }

    /**
     * The visible flag recorded for this point; a point not recorded keeps its own.
     */
    fun isVisiblePoint(point: TaximeterRoutePoint): Boolean = firstOrNull { it == point }?.visible ?: point.visible
}

/**
 * The route actually driven: the pickup point, the stops made and how long each stop lasted.
 */
data class TaximeterFactRoute(
    val stops: TaximeterRoutePoints,
    val stopDurations: List<Int>,
    val sourceAddressPoint: TaximeterRoutePoint
)

/**
 * When the taximeter went into stop mode, and for which order.
 */
data class TaximeterStop(val time: Long = 0L, val id: Int = 0)

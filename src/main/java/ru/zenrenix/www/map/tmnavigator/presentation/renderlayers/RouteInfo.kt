package ru.zenrenix.www.map.tmnavigator.presentation.renderlayers

/**
 * Kept on the route line: its length in km and its duration in minutes, shown when the line is
 * tapped.
 */
class RouteInfo(distance: Float, time: Int) {
    val routeDistance: Float = distance
    val routeTime: Int = time
}

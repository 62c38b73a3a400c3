/*
 * Ties a map point to an id and a route role; passed starts false.
 */
package ru.zenrenix.www.core.domain.map

data class RoutePoint(val id: Int, val type: RoutePointType, val mapPoint: MapPoint, val passed: Boolean = false)

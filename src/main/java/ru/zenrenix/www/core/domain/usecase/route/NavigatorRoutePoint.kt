package ru.zenrenix.www.core.domain.usecase.route

import ru.zenrenix.www.core.domain.map.MapPoint

/**
 * A point the in-app navigator shows or lays a route through: an order's route point (by its
 * id), the driver's place, a road event or a point picked on the map (id 0).
 */
data class NavigatorRoutePoint(
    val id: Int,
    val type: NavigatorRoutePointType,
    val mapPoint: MapPoint
)

package ru.zenrenix.www.core.domain.usecase.route

/**
 * A route laid for the in-app navigator: the request it answers, its points (the asked ones with
 * their types, the line between them as Between points), its length (km) and time (minutes).
 */
data class NavigatorRoute(
    val requestId: Int,
    val routePoints: List<NavigatorRoutePoint>,
    val totalDistance: Float,
    val routeTime: Int
)

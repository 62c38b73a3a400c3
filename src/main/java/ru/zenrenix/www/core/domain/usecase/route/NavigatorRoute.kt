package ru.zenrenix.www.core.domain.usecase.route

import ru.zenrenix.www.core.domain.location.LatLng

/**
 * A route laid for the in-app navigator: the request it answers, its line, its length (km) and
 * time (minutes).
 */
data class NavigatorRoute(
    val requestId: Int,
    val points: List<LatLng>,
    val distance: Float,
    val timeInMinute: Int
)

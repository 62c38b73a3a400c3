package ru.zenrenix.www.menu.mainmenu.domain

/**
 * A point to drive to, such as the driver's home.
 */
data class RoutePoint(
    val latitude: Double,
    val longitude: Double,
)

/*
 * Sealed set of navigation targets, where only RouteToDriver carries data, the driver id.
 */
package ru.zenrenix.www.candidate.candidateworksheet.domain

sealed class Router {

    data class RouteToDriver(
        val driverId: Long,
    ) : Router()

    object RouteToCar : Router()

    object RouteToPhoto : Router()

    object StartRoute : Router()
}

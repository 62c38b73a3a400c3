/*
 * Navigation targets; StartRoute is the resting value after each route.
 */
package ru.zenrenix.www.candidate.candidatedriverlicense.domain

sealed class Router {
    data class RouteToAttribute(val id: Long) : Router()
    data class RouteToCar(val id: Long) : Router()
    object StartRoute: Router()
}

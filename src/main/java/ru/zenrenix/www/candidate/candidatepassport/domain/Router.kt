/*
 * Navigation targets. StartRoute is the idle value the model resets to after routing.
 */
package ru.zenrenix.www.candidate.candidatepassport.domain

sealed class Router {
    object StartRoute: Router()
    data class RouteToAttribute(val id: Long): Router()
    data class RouteToCar(val id: Long): Router()
    data class RouteToLicense(val id: Long): Router()
}

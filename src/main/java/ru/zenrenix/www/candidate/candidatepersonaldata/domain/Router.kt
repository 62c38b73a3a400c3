/*
 * Sealed set of navigation destinations: a start route plus four routes, each carrying the id of
 * its target.
 */
package ru.zenrenix.www.candidate.candidatepersonaldata.domain

sealed class Router {
    object StartRoute : Router()
    data class RouteToAttribute(val id: Long) : Router()
    data class RouteToPassport(val id: Long) : Router()
    data class RouteToLicense(val id: Long) : Router()
    data class RouteToCar(val id: Long) : Router()
}

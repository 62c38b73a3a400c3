/*
 * Navigation targets for the car screen; StartRoute is CandidateCarState's default, and
 * RouteToAttribute carries an id.
 */
package ru.zenrenix.www.candidate.candidatecar.domain

sealed class Router {
    data class RouteToAttribute(val id: Long): Router()
    object RouteToWorksheet: Router()
    object StartRoute: Router()
    object RouteToPhoto: Router()
}

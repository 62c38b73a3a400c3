/*
 * Navigation target set in the state: None by default, and CandidateWorksheet after a code is
 * accepted.
 */
package ru.zenrenix.www.candidate.candidatereferralcode.domain

/**
 * Роутинг
 */
sealed class Router {
    data class CandidateWorksheet(val driverId: Long) : Router()
    object RouteToPartners : Router()
    object None : Router()
}

/*
 * Four next-step outcomes: None, which means stay, or one of three destinations.
 */
package ru.zenrenix.www.candidate.candidatecondition.domain

sealed class Router {
    object None : Router()
    object RouteToWorksheet : Router()
    object RouteToReferralCode : Router()
    object RouteToPartners : Router()
}

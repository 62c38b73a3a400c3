package ru.zenrenix.www.candidate.candidatedriverattribute.domain

/**
 * Destinations the driver attribute screen can route to.
 */
sealed class DriverAttributeRouter {
    object RouteToCar : DriverAttributeRouter()
}

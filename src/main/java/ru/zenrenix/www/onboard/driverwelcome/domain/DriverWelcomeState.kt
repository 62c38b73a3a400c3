package ru.zenrenix.www.onboard.driverwelcome.domain

/**
 * Set once the welcome was shown and the on-boarding no longer starts by itself.
 */
data class DriverWelcomeState(
    val isStartOnBoardingDisabled: Boolean = false,
)

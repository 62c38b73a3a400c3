package ru.zenrenix.www.onboard.onboarding.domain

/**
 * A permission page is used while its permission is not granted yet; the welcome page always is.
 */
data class OnBoardingState(
    val useWrite: Boolean = false,
    val useNotification: Boolean = false,
    val useOverlay: Boolean = false,
    val useLocation: Boolean = false,
) {
    val itemsCount: Int
        get() = 1 + listOf(useWrite, useNotification, useOverlay, useLocation).count { it }
}

/*
 * Carries one flag, false by default, for ending onboarding.
 */
package ru.zenrenix.www.onboard.permissionlocation.domain

data class PermissionLocationState(
    val finishOnBoarding: Boolean = false,
)

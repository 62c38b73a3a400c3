package ru.zenrenix.www.onboard.onboarding.domain

/**
 * A page of the on-boarding: the welcome (Empty) or the request of one permission.
 */
sealed class PermissionType {
    object Empty : PermissionType()
    object PermissionWrite : PermissionType()
    object PermissionNotification : PermissionType()
    object PermissionOverlay : PermissionType()
    object PermissionLocation : PermissionType()
}

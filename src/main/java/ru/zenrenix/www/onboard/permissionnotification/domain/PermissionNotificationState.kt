/*
 * Two flags for the notification page, both false by default.
 */
package ru.zenrenix.www.onboard.permissionnotification.domain

data class PermissionNotificationState(
    val isPermissionGranted: Boolean = false,
    val showRequestPermission: Boolean = false,
)

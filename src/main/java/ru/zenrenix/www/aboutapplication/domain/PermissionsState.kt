/*
 * Groups five permission and service flags, each defaulting to false, meaning not granted or not
 * used.
 */
package ru.zenrenix.www.aboutapplication.domain

data class PermissionsState(
        val isLocationGranted: Boolean = false,
        val isWriteGranted: Boolean = false,
        val isNotificationGranted: Boolean = false,
        val isOverlayGranted: Boolean = false,
        val useGoogleServices: Boolean = false
)

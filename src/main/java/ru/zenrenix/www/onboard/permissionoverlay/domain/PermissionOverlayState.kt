/*
 * The overlay page's state: true once the permission has been granted.
 */
package ru.zenrenix.www.onboard.permissionoverlay.domain

data class PermissionOverlayState(
    val isPermissionGranted: Boolean = false,
)

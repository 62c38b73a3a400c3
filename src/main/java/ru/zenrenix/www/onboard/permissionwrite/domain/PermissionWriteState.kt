/*
 * The write page's state: true once the permission has been granted.
 */
package ru.zenrenix.www.onboard.permissionwrite.domain

data class PermissionWriteState(
    val isPermissionGranted: Boolean = false,
)

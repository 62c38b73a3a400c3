/*
 * Answers whether the overlay permission is already granted, for the overlay page.
 */
package ru.zenrenix.www.onboard.permissionoverlay.data

interface PermissionOverlayRepository {

    fun isPermissionGranted(): Boolean
}

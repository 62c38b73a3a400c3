/*
 * Answers whether location permission is already granted, for the location page's model.
 */
package ru.zenrenix.www.onboard.permissionlocation.data

interface PermissionLocationRepository {

    fun isLocationPermissionGranted(): Boolean
}

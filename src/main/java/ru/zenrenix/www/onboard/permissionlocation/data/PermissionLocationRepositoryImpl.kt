/*
 * Reads the location grant straight from PermissionSource; the location page's model asks once, to
 * set its starting state.
 */
package ru.zenrenix.www.onboard.permissionlocation.data

import javax.inject.Inject
import ru.zenrenix.www.core.presentation.permissions.PermissionSource

class PermissionLocationRepositoryImpl @Inject constructor(
    private val permissionSource: PermissionSource
) : PermissionLocationRepository {

    override fun isLocationPermissionGranted() = permissionSource.isLocationPermissionGranted()
}

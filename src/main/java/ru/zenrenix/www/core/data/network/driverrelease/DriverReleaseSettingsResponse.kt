/*
 * Network model of driver and parking release settings; by default both flags are off and both
 * sets are empty.
 */
package ru.zenrenix.www.core.data.network.driverrelease

data class DriverReleaseSettingsResponse(
    val isUsedDriverRelease: Boolean = false,
    val isUsedParkingRelease: Boolean = false,
    val releaseTimeTemplates: Set<Int> = emptySet(),
    val parkingIds: Set<Int> = emptySet(),
)

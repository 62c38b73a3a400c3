/*
 * Immutable release state: an optional chosen point, a time offset in minutes and two boolean
 * flags.
 */
package ru.zenrenix.www.driverrelease.domain

import java.util.Optional

data class DriverReleaseState(
        val releasePoint: Optional<DriverReleasePoint> = Optional.empty(),
        val releaseTime: Long = 0,
        val isUsedParkingRelease: Boolean = false,
        val isReleaseTimeInProgress: Boolean = false
)

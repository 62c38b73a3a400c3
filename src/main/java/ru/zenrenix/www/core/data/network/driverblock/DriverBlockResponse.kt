/*
 * Holds a driver's block conditions. isBlocked is fixed when the object is built: it is true if
 * the time block still lies in the future, or if balance or missing coordinates block the driver.
 */
package ru.zenrenix.www.core.data.network.driverblock

import java.time.LocalDateTime

data class DriverBlockResponse(
    val blockedByTime: LocalDateTime = LocalDateTime.MIN,
    val blockedByTimeReason: String = "",
    val blockedByBalance: Boolean = false,
    val blockedByNoCoords: Boolean = false,
    val shiftChangeBlock: Boolean = false,
) {
    val isBlocked =
        blockedByTime.isAfter(LocalDateTime.now()) ||
            blockedByBalance ||
            blockedByNoCoords
}

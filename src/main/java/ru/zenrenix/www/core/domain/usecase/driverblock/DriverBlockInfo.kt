/*
 * Gathers a driver's separate block conditions and reasons and folds them into one isBlocked flag.
 */
package ru.zenrenix.www.core.domain.usecase.driverblock

import java.time.LocalDateTime
import ru.zenrenix.www.core.presentation.extensions.getMin

data class DriverBlockInfo(
    val blockedByTime: LocalDateTime = LocalDateTime.MIN.getMin(),
    val blockedByTimeReason: String = "",
    val blockedByNoCoords: Boolean = false,
    val blockedByBalance: Boolean = false,
    val blockedByOther: Boolean = false,
    val blockingReason: String = "",
) {
    /**
     * Computed once at construction, so an expired time block still reads true until a new
     * instance is made.
     */
    val isBlocked = (
            blockedByTime.isAfter(LocalDateTime.now()) ||
                    blockedByNoCoords ||
                    blockedByBalance ||
                    blockedByOther
            )
}

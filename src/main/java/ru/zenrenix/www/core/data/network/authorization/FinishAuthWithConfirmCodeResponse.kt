/*
 * Holds the outcome of finishing authorization with a confirm code. By default the result is
 * TIME_IS_OVER, driverId is 0 and both strings are blank.
 */
package ru.zenrenix.www.core.data.network.authorization

import ru.zenrenix.www.core.domain.authorization.FinishAuthWithConfirmCodeResult

data class FinishAuthWithConfirmCodeResponse(
    val result: FinishAuthWithConfirmCodeResult = FinishAuthWithConfirmCodeResult.TIME_IS_OVER,
    val driverId: Int = 0,
    val password: String = "",
    val blockingReason: String = ""
)

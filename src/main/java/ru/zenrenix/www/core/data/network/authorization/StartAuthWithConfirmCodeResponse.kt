/*
 * Holds the outcome of starting code-based authorization. The defaults are WAIT_CODE, a
 * zero-minute resend wait and a blank blocking reason.
 */
package ru.zenrenix.www.core.data.network.authorization

import ru.zenrenix.www.core.domain.authorization.StartAuthWithConfirmCodeResult

data class StartAuthWithConfirmCodeResponse(
    val result: StartAuthWithConfirmCodeResult = StartAuthWithConfirmCodeResult.WAIT_CODE,
    val canSendSmsAgainAfterMin: Int = 0,
    val blockingReason: String = ""
)

/*
 * Start of a confirm-code login; defaults to WAIT_CODE with zero resend delay and an empty reason.
 */
package ru.zenrenix.www.core.domain.authorization

data class StartAuthWithConfirmCode(
    val result: StartAuthWithConfirmCodeResult = StartAuthWithConfirmCodeResult.WAIT_CODE,
    val canSendSmsAgainAfterMin: Int = 0,
    val blockingReason: String = ""
)

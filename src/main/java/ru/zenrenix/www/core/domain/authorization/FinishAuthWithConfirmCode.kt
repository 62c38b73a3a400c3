/*
 * Result of finishing a confirm-code login; defaults to TIME_IS_OVER with zero or empty other
 * fields.
 */
package ru.zenrenix.www.core.domain.authorization

data class FinishAuthWithConfirmCode(
    val result: FinishAuthWithConfirmCodeResult = FinishAuthWithConfirmCodeResult.TIME_IS_OVER,
    val driverId: Int = 0,
    val password: String = "",
    val blockingReason: String = ""
)

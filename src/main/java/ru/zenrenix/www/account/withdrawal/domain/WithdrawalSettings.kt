package ru.zenrenix.www.account.withdrawal.domain

/**
 * The server's withdrawal rules: minSum 0 means no minimum, limitSum is the most the driver may take.
 */
data class WithdrawalSettings(
    val minSum: Float,
    val limitSum: Float,
    val message: String
)

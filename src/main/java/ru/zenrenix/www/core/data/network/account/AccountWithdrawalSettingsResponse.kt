package ru.zenrenix.www.core.data.network.account

/**
 * minSum 0 means no minimum; limitSum is the most the driver may withdraw.
 */
data class AccountWithdrawalSettingsResponse(
    val isAvailable: Boolean = false,
    val minSum: Float = 0f,
    val limitSum: Float = 0f,
    val message: String = ""
)

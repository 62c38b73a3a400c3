package ru.zenrenix.www.account.replenish.domain

/**
 * The server's replenish settings: the least sum, its currency and the comment shown above the form.
 */
data class ReplenishSettings(
    val minSum: Float,
    val currency: String,
    val comment: String
)

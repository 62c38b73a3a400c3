package ru.zenrenix.www.core.data.network.account

/**
 * A payment made in the LifePay app, to be booked to the driver's account.
 */
data class LifePayPaymentRequest(
    val id: String,
    val pan: String,
    val description: String,
    val sum: Float,
    val date: Int
)

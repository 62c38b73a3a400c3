/*
 * Holds the payment link for confirming a replenishment; it is empty by default.
 */
package ru.zenrenix.www.core.data.network.account

data class AccountConfirmationPaymentResponse(
    val paymentUrl: String = ""
)

/*
 * Holds one payment account's id, payment-enabled flag and method.
 */
package ru.zenrenix.www.account.paymentmethod.domain

data class PaymentMethodAccount(val id: String, val isPaymentEnabled: Boolean, val paymentMethod: PaymentMethod)

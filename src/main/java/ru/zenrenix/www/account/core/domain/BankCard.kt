/*
 * Holds a bank card's id, number, brand, payment system, and its authorized, direct-payment and
 * Sbp flags.
 */
package ru.zenrenix.www.account.core.domain

data class BankCard(
    val id: String,

    val number: String,

    val brand: BankCardBrand,

    val paymentSystem: PaymentSystem,

    val isAuthorized: Boolean,

    val isUsedForDirectPayment: Boolean,

    val isSbp: Boolean
)

/*
 * Groups currency, payment system, agreement use and name, confirmation type, and flags for Sbp
 * and for hiding bank cards.
 */
package ru.zenrenix.www.account.core.domain

data class PayGateSettings(
    val currency: String,
    val paymentSystem: PaymentSystem,
    val isUseAgreement: Boolean,
    val agreementName: String,
    val confirmationType: ConfirmationType,
    val isSbpEnabled: Boolean,
    val hideBankCards: Boolean
)

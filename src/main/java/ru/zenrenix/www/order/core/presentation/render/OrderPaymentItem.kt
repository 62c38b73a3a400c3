/*
 * Describes which payment methods are shown and enabled, plus the sum and currency, as one
 * immutable value.
 */
package ru.zenrenix.www.order.core.presentation.render

/**
 * Every field has a default, so OrderPaymentItem() gives isVisible false, every flag false and a
 * sum of 0.
 */
data class OrderPaymentItem(
    val isVisible: Boolean = false,
    val isAccountPay: Boolean = false,
    val isAccountPayEnabled: Boolean = false,
    val isBonusPay: Boolean = false,
    val isBonusPayEnabled: Boolean = false,
    val isBankCardPay: Boolean = false,
    val isBankCardPayEnabled: Boolean = false,
    val isCashPay: Boolean = false,
    val isCashPayEnabled: Boolean = false,
    val isQrCodePay: Boolean = false,
    val isQrCodePayEnabled: Boolean = false,
    val sum: Float = 0f,
    val currency: String = "",
    val commonSumTextEnabled: Boolean = false
)

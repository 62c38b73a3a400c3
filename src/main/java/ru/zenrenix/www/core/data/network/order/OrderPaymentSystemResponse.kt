/*
 * Payment systems are picked by ordinal, so constant order matters.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderPaymentSystemResponse {
    UNKNOWN,
    BANK_CARD,
    GOOGLE_PAY,
    APPLE_PAY,
    QR_CODE
}

/*
 * Stored by name through OrderConverter; names it does not know read back as UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderPaymentSystem {
    UNKNOWN,
    BANK_CARD,
    GOOGLE_PAY,
    APPLE_PAY,
    QR_CODE
}

/*
 * Maps integer payment system codes to enum constants and adds checks for the QR code, bank card
 * and Unknown constants.
 */
package ru.zenrenix.www.core.presentation.taximeter

enum class PaymentSystemType(private val type: Int) {
    Unknown(0),
    BankCard(1),
    GooglePay(2),
    ApplePay(3),
    QRCode(4);

    fun isQrCode(): Boolean = this == QRCode

    fun isBankCard(): Boolean = this == BankCard

    fun isDefault(): Boolean = this == Unknown

    companion object {
        /**
         * Scans every constant for a matching code; a code with no match, such as 7, returns
         * Unknown rather than failing.
         */
        fun value(type: Int): PaymentSystemType {
            for (value in PaymentSystemType.values()) {
                if (value.type == type) {
                    return value
                }
            }
            return Unknown
        }
    }
}

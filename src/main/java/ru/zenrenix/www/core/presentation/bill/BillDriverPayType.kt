/*
 * Turns a raw number into a driver payment type and sorts it into cash, default or QR.
 */
package ru.zenrenix.www.core.presentation.bill

enum class BillDriverPayType(val type: Int) {
    DefaultType(0),
    CashType(1),
    QRType(2);

    fun isCashOrDefault() = this == DefaultType || this == CashType

    fun isQrCode() = this == QRType

    fun isCashManually() = this == CashType

    companion object {
        /**
         * Unmatched numbers become DefaultType, so isCashOrDefault() is then true.
         */
        fun value(type: Int): BillDriverPayType {
            BillDriverPayType.values().forEach {
                if (it.type == type)
                    return it
            }

            return DefaultType
        }
    }
}

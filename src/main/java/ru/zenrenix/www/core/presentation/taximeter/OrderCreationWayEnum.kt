/*
 * Enumerates integer codes for how an order was created; parseOf turns a raw code into a constant,
 * and unknown codes become None (-1).
 */
package ru.zenrenix.www.core.presentation.taximeter

enum class OrderCreationWayEnum(val number: Int) {
    Oper(1),
    SMS(2),
    Market(3),
    CommonAPI(4),
    TMTAPI(5),
    TaxoPhone(6),
    Driver(7),
    DailyOrder(8),
    None(-1);

    fun isFromTaxophone() = this == TaxoPhone

    companion object {
        /**
         * Mirrors the numbers declared above, so a new constant also needs a branch here, or its
         * code parses as None.
         */
        fun parseOf(value: Int): OrderCreationWayEnum = when (value) {
            1 -> Oper
            2 -> SMS
            3 -> Market
            4 -> CommonAPI
            5 -> TMTAPI
            6 -> TaxoPhone
            7 -> Driver
            8 -> DailyOrder
            else -> None
        }
    }
}

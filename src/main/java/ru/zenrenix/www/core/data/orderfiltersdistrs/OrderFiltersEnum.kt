/*
 * Order filter kinds whose position in the list doubles as their integer code. fromInt maps a code
 * back to an entry, and isKnown checks a code against the entry count, so reordering entries
 * changes every code.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

enum class OrderFiltersEnum {
    NONE,
    YANDEX_ORDERS,
    OEC_ORDERS,
    ORDER_DISTANCES,
    COUNTRY_ORDERS,
    PRIOR_ORDERS,
    SOURCE_ZONES,
    SOURCE_PARKS,
    DEST_ZONES,
    DEST_PARKS,
    SHOW_ORDERS_WITHOUT_COORDS,
    HIDE_ORDERS_WITHOUT_COORDS,
    CITY_COUNTRY_ORDERS_ENABLED,
    CASHLESS_ORDERS_ENABLED,
    BONUS_ORDERS_ENABLED,
    BANK_CARD_ORDERS_ENABLED,
    COMBINED_ORDERS;

    companion object {
        /**
         * Any index outside the array, negative or too large, falls back to NONE; for example, 17
         * or -1 both give NONE.
         */
        fun fromInt(intValue: Int): OrderFiltersEnum =
            try {
                OrderFiltersEnum.values()[intValue]
            } catch (e: IndexOutOfBoundsException) {
                NONE
            }

        /**
         * True when intValue is below the entry count, currently 17.
         */
        fun isKnown(intValue: Int): Boolean = intValue < OrderFiltersEnum.values().size
    }
}

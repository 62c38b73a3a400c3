package ru.zenrenix.www.core.data.orderfiltersdistrs

enum class OrderDistribsEnum {

    NONE,
    MARKET_ORDER_CLASS,
    /** Фильтрует заказы внутри радиуса от текущего координат. */
    SOURCE_ADDRESS_RADIUS,
    /** Фильтрует заказы в соответствии с интервалом времени подачи. */
    SOURCE_TIME_LIMIT,
    /** Заказы заборки ОЭК. */
    OEC_MARKET,
    /** Заказы Я.Рынка. */
    YANDEX_MARKET,
    /** Заказы в городе/между городами. */
    CITY_COUNTRY_ORDERS,

    SOURCE_PARKS,
    SOURCE_ZONES,
    DEST_PARKS,
    DEST_ZONES,

    /** Фильтрует заказы с безналичным расчетом. */
    CASHLESS_ORDERS,
    /** Фильтрует заказы с зачислением бонусов. */
    BONUS_ORDERS,
    /** Фильтрует заказы с оплатой банковской картой. */
    BANK_CARD_ORDERS,
    /** Дистрибьютор для комбинации нескольких фильтров. */
    COMBINED_ORDERS,

    DESTINATION_ADDRESS_RADIUS

    ;

    /**
     * Only the park and zone entries, for source and destination, are lists.
     */
    fun isList() = (this == DEST_PARKS || this == DEST_ZONES || this == SOURCE_PARKS || this == SOURCE_ZONES)

    companion object {

        // The value is the entry's position, so reordering entries changes the mapping. Negative
        // or too-large values give NONE.
        fun fromInt(intValue: Int): OrderDistribsEnum {
            return try {
                values()[intValue]
            } catch (e: IndexOutOfBoundsException) {
                NONE
            }
        }

        // Only the upper bound is checked, so any negative value also returns true.
        fun isKnown(intValue: Int) = intValue < values().size
    }
}

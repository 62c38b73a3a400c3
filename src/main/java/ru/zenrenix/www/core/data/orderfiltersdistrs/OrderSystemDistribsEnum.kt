/*
 * Order distribution settings, coded by ordinal, split into setting types and six DRIVER_CAN_SET
 * entries that grant editing. accessToEdit takes a type's integer code and answers by looking for
 * the matching grant in a list of enabled entries, so ordinals must stay stable.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

enum class OrderSystemDistribsEnum {
    NONE,
    MARKET_ORDER_CLASS,
    SOURCE_ADDRESS_RADIUS,
    SOURCE_TIME_LIMIT,
    OEC_MARKET,
    YANDEX_MARKET,
    CITY_COUNTRY_ORDERS,
    SOURCE_PARKS,
    SOURCE_ZONES,
    DEST_PARKS,
    DEST_ZONES,
    CASHLESS_ORDERS,
    BONUS_ORDERS,
    BANK_CARD_ORDERS,
    COMBINED_ORDERS,
    DESTINATION_ADDRESS_RADIUS,
    DRIVER_CAN_SET_PAYMENT_METHODS,
    DRIVER_CAN_SET_SOURCE_ZONES,
    DRIVER_CAN_SET_SOURCE_PARKS,
    DRIVER_CAN_SET_DEST_ZONES,
    DRIVER_CAN_SET_DEST_PARKS,
    DRIVER_CAN_SET_DEST_ADDRESS_RADIUS;


    /**
     * True only for the six DRIVER_CAN_SET entries.
     */
    fun canEdit(): Boolean = when (this) {
        DRIVER_CAN_SET_PAYMENT_METHODS,
        DRIVER_CAN_SET_SOURCE_ZONES,
        DRIVER_CAN_SET_SOURCE_PARKS,
        DRIVER_CAN_SET_DEST_ZONES,
        DRIVER_CAN_SET_DEST_PARKS,
        DRIVER_CAN_SET_DEST_ADDRESS_RADIUS -> true

        else -> false
    }

    companion object {
        /**
         * For example, type 11 (CASHLESS_ORDERS) is editable only if contents holds
         * DRIVER_CAN_SET_PAYMENT_METHODS; types without a grant, such as SOURCE_TIME_LIMIT, always
         * give false.
         */
        fun accessToEdit(type: Int, contents: List<OrderSystemDistribsEnum>): Boolean =
            when (type) {
                SOURCE_ZONES.ordinal -> contents.contains(DRIVER_CAN_SET_SOURCE_ZONES)
                DEST_ZONES.ordinal -> contents.contains(DRIVER_CAN_SET_DEST_ZONES)
                SOURCE_PARKS.ordinal -> contents.contains(DRIVER_CAN_SET_SOURCE_PARKS)
                DEST_PARKS.ordinal -> contents.contains(DRIVER_CAN_SET_DEST_PARKS)

                CASHLESS_ORDERS.ordinal,
                BONUS_ORDERS.ordinal,
                BANK_CARD_ORDERS.ordinal -> contents.contains(DRIVER_CAN_SET_PAYMENT_METHODS)

                DESTINATION_ADDRESS_RADIUS.ordinal -> contents.contains(DRIVER_CAN_SET_DEST_ADDRESS_RADIUS)

                else -> false
            }


        /**
         * Builds "type:21,use:true" from the ordinal of DRIVER_CAN_SET_DEST_ADDRESS_RADIUS.
         */
        fun getHomePattern() = "type:${DRIVER_CAN_SET_DEST_ADDRESS_RADIUS.ordinal},use:true"
    }
}

package ru.zenrenix.www.core.data.orderfiltersdistrs

/**
 * How an order filter or distribution parameter is shown in the edit list; the ordinal is the row's view type.
 */
enum class CollectionViewTypeEnum {
    SWITCH,
    SELECT,
    SELECT_DESCRIPTION,
    EDIT_TEXT;

    companion object {
        /** Filters with a list of values to pick (distances, zones, parks) are chosen from a list; the rest are switched. */
        fun fromOrderFiltersType(type: Int): CollectionViewTypeEnum = when (OrderFiltersEnum.fromInt(type)) {
            OrderFiltersEnum.ORDER_DISTANCES,
            OrderFiltersEnum.SOURCE_ZONES, OrderFiltersEnum.SOURCE_PARKS,
            OrderFiltersEnum.DEST_ZONES, OrderFiltersEnum.DEST_PARKS -> SELECT
            else -> SWITCH
        }

        /** Distribution parameters with values (radius, time limit, zones, parks) are chosen from a list; the rest are switched. */
        fun fromOrderDistribType(type: Int): CollectionViewTypeEnum {
            val distrib = OrderDistribsEnum.fromInt(type)
            return when {
                distrib.isList() || distrib == OrderDistribsEnum.SOURCE_ADDRESS_RADIUS ||
                        distrib == OrderDistribsEnum.SOURCE_TIME_LIMIT ||
                        distrib == OrderDistribsEnum.DESTINATION_ADDRESS_RADIUS -> SELECT
                else -> SWITCH
            }
        }
    }
}

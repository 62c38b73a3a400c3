/*
 * Holds one filter or selection container received from the server and serves as a list item. Its
 * companion comparator orders items by a display priority derived from the type ordinal.
 */
package ru.zenrenix.www.core.data.network.orderfiltersdistrs

import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFiltersEnum
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

class CollectionResponse(
    val type: Int,
    val use: Boolean,
    val listItemType: Int,
    val values: List<String>? = null
) : BaseListItem {
    /**
     * The class never assigns it, so id stays 0.
     */
    override var id: Long = 0
        private set

    override val typeId = listItemType

    override fun toString(): String {
        return "type=$type use=$use listItemType=$typeId values=$values"
    }

    companion object {
        /**
         * Возвращает приоритет для фильтра, для настройки порядка их отображения в списке.
         */
        private fun getNumberValue(type: Int) = when (type) {
            // Both coordinate filters take the ORDER_DISTANCES ordinal as priority, so they sort
            // beside that filter; for example, type SHOW_ORDERS_WITHOUT_COORDS.ordinal compares as
            // ORDER_DISTANCES.ordinal.
            OrderFiltersEnum.SHOW_ORDERS_WITHOUT_COORDS.ordinal,
            OrderFiltersEnum.HIDE_ORDERS_WITHOUT_COORDS.ordinal -> OrderFiltersEnum.ORDER_DISTANCES.ordinal
            OrderFiltersEnum.CITY_COUNTRY_ORDERS_ENABLED.ordinal -> OrderFiltersEnum.COUNTRY_ORDERS.ordinal
            else -> type
        }

        /**
         * A null on either side returns 0, treating the pair as equal.
         */
        val comparator = Comparator<CollectionResponse?> { o1, o2 ->
            if ((o1 != null) && (o2 != null)) {
                getNumberValue(o1.type).compareTo(getNumberValue(o2.type))
            } else 0
        }
    }
}

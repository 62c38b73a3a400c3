/*
 * Immutable state of the orders history screen: the loaded items, the state filter and sort order,
 * date fields, loading and connection flags, and optional order settings.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.domain

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.order.OrderSettings

data class OrdersHistoryState(
    val historyItems: ArrayList<OrderHistoryItem> = arrayListOf(),
    val filter: StateFilter = StateFilter.ALL,
    val order: TimeAmountOrder = TimeAmountOrder.TIME_DESCENDANT,
    val date: Int = 0,
    val historyDaysLength: Int = 0,
    val loadingInProgress: Boolean = false,
    val orderSettings: OrderSettings? = null,
    val connected: Boolean = true,
) {
    /**
     * True only when filter is ALL and order is TIME_DESCENDANT; date, days length and the other
     * fields are ignored.
     */
    fun isDefaultControls(): Boolean {
        return filter == StateFilter.ALL && order == TimeAmountOrder.TIME_DESCENDANT
    }
}

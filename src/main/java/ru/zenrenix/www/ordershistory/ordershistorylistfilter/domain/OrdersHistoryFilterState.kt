/*
 * Carries an optional orders history state, which is null unless one is supplied.
 */
package ru.zenrenix.www.ordershistory.ordershistorylistfilter.domain

import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState

data class OrdersHistoryFilterState(
    val currentState: OrdersHistoryState? = null
)

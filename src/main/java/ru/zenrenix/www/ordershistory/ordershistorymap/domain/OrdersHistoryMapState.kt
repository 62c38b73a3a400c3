package ru.zenrenix.www.ordershistory.ordershistorymap.domain

import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.order.OrderSettings

/** The past order whose route the map shows, and the settings that say what the driver may see. */
data class OrdersHistoryMapState(
    val currentHistoryItem: OrderHistoryItem? = null,
    val orderSettings: OrderSettings? = null
)

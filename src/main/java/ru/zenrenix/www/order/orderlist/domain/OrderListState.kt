/*
 * Holds one order-list snapshot: its category, orders, selection, optional settings, crew data,
 * queue count and delayed-accept entries. Only the category is required; every other field has a
 * default.
 */
package ru.zenrenix.www.order.orderlist.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * All fields are val, so a changed state is made with copy; Optional fields start empty rather
 * than null, acceptingOrderId starts at 0 and delayedAcceptOrders starts as an empty list.
 */
data class OrderListState(
    val orderCategory: OrderListCategory,
    val orders: List<OrderListOrder> = emptyList(),
    val selectedOrder: Optional<OrderListOrder> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val localeSettings: Optional<LocaleSettings> = Optional.empty(),
    val crewGroupSettings: Optional<CrewGroupSettings> = Optional.empty(),
    val isCurrentOrderExist: Boolean = false,
    val crewState: CrewState = CrewState(),
    val ordersInQueueCount: Int = 0,
    val acceptingOrderId: Int = 0,
    val delayedAcceptOrders: List<OrderListDelayedAcceptOrder> = emptyList(),
    val isProcessing: Boolean = false,
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings(),
)

/*
 * Groups a set of order ids with a list of orders, optional order and locale settings, and an
 * optional chosen order.
 */
package ru.zenrenix.www.order.newfreeorders.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * Only orderIds must be supplied and is the one var, so it can be reassigned in place; other
 * fields change through copy.
 */
data class NewFreeOrdersState(
    var orderIds: Set<Int>,
    val orders: List<OrderListOrder> = emptyList(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val localeSettings: Optional<LocaleSettings> = Optional.empty(),
    val chosenOrder: Optional<OrderListOrder> = Optional.empty(),
)

package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem

/** The combined order's menu: items shown as own rows, and those the common info menu shows. */
data class CombineOrderMainMenu(
    val orderCategory: OrderCategory,
    val orderId: Int = 0,
    val personalMenuItems: List<OrderInfoTypeMenuItem> = emptyList(),
    val commonMenuItems: List<OrderInfoTypeMenuItem> = emptyList()
)

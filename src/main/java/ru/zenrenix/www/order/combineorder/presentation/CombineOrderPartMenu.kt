package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem

/** A part's menu: the items of the common info menu, and those shown as own rows. */
data class CombineOrderPartMenu(
    val orderCategory: OrderCategory,
    val orderId: Int = 0,
    val orderPartId: Int = 0,
    val menuItems: List<OrderInfoTypeMenuItem> = emptyList(),
    val personalMenuItems: List<OrderInfoTypeMenuItem> = emptyList()
)

package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType

/** What the combined order's info block shows: the order and the info blocks. */
data class CombineOrderInfoItem(
    val orderCategory: OrderCategory,
    val orderId: Int = 0,
    val infoTypes: List<OrderInfoType> = emptyList()
)

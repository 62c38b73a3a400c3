package ru.zenrenix.www.order.combineorder.presentation

import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType

/** What the info block of one part of a combined order shows. */
data class CombineOrderPartItem(
    val orderCategory: OrderCategory,
    val orderId: Int = 0,
    val orderPartId: Int = 0,
    val orderInfoTypes: List<OrderInfoType> = emptyList()
)

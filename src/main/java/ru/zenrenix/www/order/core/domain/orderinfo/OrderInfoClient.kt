/*
 * Client details shown with an order; every field has a zero, empty, false or null default.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

import ru.zenrenix.www.order.core.domain.OrderClientType

data class OrderInfoClient(
    val id: Long = 0,
    val groupId: Long = 0,
    val name: String = "",
    val type: OrderClientType? = null,
    val rating: Float = 0F,
    val info: String = "",
    val connectToClientIsBlocked: Boolean = false
)

/*
 * Immutable combined-order part with id, status and a separate-account flag, false by default.
 */
package ru.zenrenix.www.mainactivity.domain

import ru.zenrenix.www.core.domain.order.OrderStatus

data class MainActivityCombineOrderPart(
    val orderPartId: Int,
    val orderStatus: OrderStatus,
    val useSeparateAccount: Boolean = false
)

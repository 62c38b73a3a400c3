/*
 * Bundles an order's category, optional status and queue or pre-order flags into one immutable
 * value.
 */
package ru.zenrenix.www.order.core.presentation.render

import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderCategory

/**
 * Only orderCategory lacks a default, and isCanGetOrder is the only flag that defaults to true.
 */
data class OrderInformationMessageItem(
    val orderCategory: OrderCategory,
    val orderStatus: OrderStatus? = null,
    val isPreOrder: Boolean = false,
    val isConfirmedInMyQueue: Boolean = false,
    val isConfirmedInMyPre: Boolean = false,
    val isCanGetOrder: Boolean = true,
    val isConfirmMyPreEnabled: Boolean = false
)

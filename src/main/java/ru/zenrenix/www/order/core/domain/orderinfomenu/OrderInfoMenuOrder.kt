/*
 * Immutable snapshot of one order's id, access and status, route and contract flags, with a
 * derived check for whether it has been accepted.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * LocalDateTime.MIN marks an unset date: connectToOperatorDate defaults to it, and isAccepted
 * stays false while acceptDate equals it, even when the status is at or beyond ACCEPTED.
 */
data class OrderInfoMenuOrder(
    val orderId: Int,
    val orderAccessStatus: OrderAccessStatus,
    val orderStatus: OrderStatus,
    val isConfirmed: Boolean,
    val isMarketOrder: Boolean,
    val isCombineOrder: Boolean,
    val isCombineOrderPart: Boolean,
    val route: List<RoutePoint>,
    val acceptDate: LocalDateTime,
    val isUsedLeaseContract: Boolean,
    val isUsedTaximeter: Boolean,
    val useSeparateAccount: Boolean,
    val connectToOperatorDate: LocalDateTime = LocalDateTime.MIN
) {
    /** Taken by the driver: the status has reached ACCEPTED and the accept date is set. */
    val isAccepted: Boolean get() = orderStatus >= OrderStatus.ACCEPTED && acceptDate != LocalDateTime.MIN
}

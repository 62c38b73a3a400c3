/*
 * Pairs an order id with a first request time, a seconds count and a progress flag.
 */
package ru.zenrenix.www.order.orderlist.domain

import java.time.LocalDateTime

data class OrderListDelayedAcceptOrder(
    val orderId: Int,
    val firstRequestAcceptedTime: LocalDateTime = LocalDateTime.MIN,
    val requestAcceptedSeconds: Long = 0,
    val isInProgress: Boolean = false,
)

package ru.zenrenix.www.core.data.network.order

import java.util.Optional

private const val ACTION_TIME_OUT = 15L
private const val FREE_ORDERS = -1
private const val FREE_PRE_ORDERS = -2
private const val MY_PRE_ORDERS = -3
private const val MY_QUEUE_ORDERS = -4
private const val FREE_ORDERS_BY_ID = -5
private const val COMBINE_ORDER_AT_PLACE = 0
private const val COMBINE_ORDER_CLIENT_NOT_OUT = 1
private const val COMBINE_ORDER_CLIENT_INSIDE = 2
private const val COMBINE_ORDER_FINISH_SUCCESS = 3

/**
 * Returns the first order with a matching id. Returns an empty Optional when none matches or the
 * list is empty.
 */
private fun List<OrderResponse>.toOptionalOrderResponse(orderId: Int): Optional<OrderResponse> =
    this.firstOrNull { it.orderId == orderId }.run {
        this?.let { Optional.of(it) } ?: Optional.empty()
    }

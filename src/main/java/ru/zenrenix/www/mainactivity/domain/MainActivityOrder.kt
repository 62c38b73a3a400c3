/*
 * Carries one order's id, status, access status, flags and route points.
 */
package ru.zenrenix.www.mainactivity.domain

import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * Only isHandSum and isTaximeterInsideStateReceived have defaults, both false, so every other
 * field, route included, must be passed.
 */
data class MainActivityOrder(
    val orderId: Int,
    val status: OrderStatus,
    val accessStatus: OrderAccessStatus,
    val isCombineOrder: Boolean,
    val isBorderOrder: Boolean,
    val isConfirmed: Boolean,
    val isHandSum: Boolean = false,
    val isTaximeterInsideStateReceived: Boolean = false,
    val route: List<RoutePoint>,
)

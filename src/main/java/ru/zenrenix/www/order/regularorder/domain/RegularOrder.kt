/*
 * Domain model of a regular order, holding its status and status dates, confirmation and access
 * flags, pickup timing and distance, route points and optional market data.
 */
package ru.zenrenix.www.order.regularorder.domain

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderMarket

/**
 * Every field must be passed except serverTimeOffset and taximeterOrderState, which default to 0
 * and OrderStatus.NEW.
 */
data class RegularOrder(
    val orderId: Int,
    val status: OrderStatus,
    val statusDate: LocalDateTime,
    val acceptDate: LocalDateTime,
    val orderAccessStatus: OrderAccessStatus,
    val startWaitDate: LocalDateTime,
    val isConfirmed: Boolean,
    val isConfirmedInMyQueue: Boolean,
    val isConfirmedInMyPre: Boolean,
    val isCanGetOrder: Boolean,
    val timeToStartAddress: Int,
    val startAddressDate: LocalDateTime,
    val startAddressDateForPreOrder: LocalDateTime,
    val driverStartAddressDate: LocalDateTime,
    val distanceToStartAddress: Float,
    val isPreOrder: Boolean,
    val isSpecialEquipmentOrder: Boolean,
    val isMarketOrder: Boolean,
    val orderMarket: OrderMarket?,
    val route: List<RoutePoint>,
    val isHandSum: Boolean,

    /**
     * Разница между временем сервера и временем телефона.
     */
    val serverTimeOffset: Int = 0,

    val taximeterOrderState: OrderStatus = OrderStatus.NEW
)

/*
 * Holds everything shown for one order in an order list as a single immutable value, covering
 * state flags, pickup distance and time, payment flags, addresses, order-type flags, route and
 * attributes. It has no behaviour, so whoever builds an instance sets every field and readers use
 * them as-is.
 */
package ru.zenrenix.www.order.core.domain.orderlist

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderMarket

/**
 * Being a data class with only val properties, two instances with equal fields are equal and hash
 * alike, and any change means a copy() call. stopAddressSize and combineOrdersSize are stored
 * apart from route and are never derived from it here. orderMarket may be null whatever
 * isMarketOrder holds, so the builder must keep such pairs consistent.
 */
data class OrderListOrder(
    val remoteId: Int,
    val status: OrderStatus,
    val orderAccessStatus: OrderAccessStatus,
    val isCurrentOrder: Boolean,
    val isConfirmed: Boolean,
    val isConfirmedInMyQueue: Boolean,
    val isConfirmedInMyPre: Boolean,
    val isCanGetOrder: Boolean,
    val distanceToStartAddress: Float,
    val timeToStartAddress: Int,
    val startAddressDate: LocalDateTime,
    val isStartAddressDateEnabledForNotPreOrder: Boolean,
    val distanceWay: Float,
    val distanceWayTime: Int,
    val tariff: String,
    val sum: Float,
    val isUsedAccountPay: Boolean,
    val isUsedBonusPay: Boolean,
    val isUsedBankCardPay: Boolean,
    val isUsedCashPay: Boolean,
    val isUsedQrCodePay: Boolean,
    val startAddressFull: String,
    val startAddressShort: String,
    val stopAddressSize: Int,
    val finishAddress: String,
    val startAddressZone: String,
    val finishAddressZone: String,
    val isPreOrder: Boolean,
    val isRealPreOrder: Boolean,
    val isAuctionOrder: Boolean,
    val isCombineOrder: Boolean,
    val combineOrdersSize: Int,
    val isSpecialEquipmentOrder: Boolean,
    val marketTariff: String,
    val isMarketOrder: Boolean,
    val orderMarket: OrderMarket?,
    val isCountryOrder: Boolean,
    val isBetweenCityOrder: Boolean,
    val isHourlyOrder: Boolean,
    val isPrizeOrder: Boolean,
    val isMobileAppOrder: Boolean,
    val route: List<RoutePoint>,
    val attributes: List<Attribute>,
    val comment: String,
    val serverTimeOffset: Int,
)

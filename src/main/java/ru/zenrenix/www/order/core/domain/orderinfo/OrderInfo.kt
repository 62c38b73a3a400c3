/*
 * Holds one order's data as a single immutable value: access and order status, client and contact
 * details, SMS and call status, tariff and sum, payment-method flags, market details, distances
 * and times, route addresses with their zones, order-type flags, attributes and comment. Being a
 * data class, it gets equals, hashCode, toString, copy and componentN from every constructor
 * property, so two instances with the same field values compare equal.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderMarket

/**
 * The five isUsed payment flags are independent booleans, so the class itself allows any
 * combination of them. The last six properties have defaults: flags are false, bonusSum is 0.0f,
 * and connectToClientDate is LocalDateTime.MIN, the earliest value LocalDateTime can hold. Callers
 * can therefore leave them out.
 */
data class OrderInfo(
    val orderId: Int,
    val orderAccessStatus: OrderAccessStatus,
    val orderStatus: OrderStatus,
    val client: OrderInfoClient,
    val customerName: String,
    val passengerName: String,
    val customerPhone: String,
    val smsStatus: OrderClientSmsStatus,
    val callStatus: OrderClientCallStatus,
    val tariff: String,
    val sum: Float,
    val isUsedAccountPay: Boolean,
    val isUsedBonusPay: Boolean,
    val isUsedBankCardPay: Boolean,
    val isUsedCashPay: Boolean,
    val isUsedQrCodePay: Boolean,
    val marketTariff: String,
    val market: OrderMarket?,
    val marketServiceName: String,
    val isMarketOrder: Boolean,
    val distanceToStartAddress: Float,
    val timeToStartAddress: Int,
    val startAddressDate: LocalDateTime,
    val isStartAddressDateEnabledForNotPreOrder: Boolean,
    val distanceWay: Float,
    val distanceWayTime: Int,
    val startAddressFull: String,
    val startAddressShort: String,
    val stopAddress: List<String>,
    val finishAddress: String,
    val startAddressZone: String,
    val stopAddressZones: List<String>,
    val finishAddressZone: String,
    val isPreOrder: Boolean,
    val isCountryOrder: Boolean,
    val isBetweenCityOrder: Boolean,
    val isHourlyOrder: Boolean,
    val isPrizeOrder: Boolean,
    val isMobileAppOrder: Boolean,
    val isSpecialEquipmentOrder: Boolean,
    val specialEquipmentType: String,
    val specialEquipmentComment: String,
    val isAuctionOrder: Boolean,
    val attributes: List<Attribute>,
    val comment: String,
    val flightNumber: String,
    val serverTimeOffset: Int,
    val isCombineOrder: Boolean = false,
    val bonusSum: Float = 0.0f,
    val useSeparateAccount: Boolean = false,
    val isMainOrderWithCommonAccount: Boolean = false,
    val connectToClientDate: LocalDateTime = LocalDateTime.MIN,
    val isConfirmedInMyPre: Boolean = false,
)

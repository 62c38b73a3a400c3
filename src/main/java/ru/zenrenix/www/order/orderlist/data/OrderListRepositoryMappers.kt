/*
 * Maps server order responses into the order-list domain. Each order is joined with stored
 * tariffs, market tariffs, markets, attributes and zones. The parking's data and the crew's
 * current order are also applied when given. Other functions pick the enabled attribute ids to
 * look up, build delayed-accept entries from the orders the driver asked to accept, and count the
 * queue. Every lookup is a linear `firstOrNull` scan, and a missing match gives an empty name or
 * null instead of failing.
 */
package ru.zenrenix.www.order.orderlist.data

import java.time.Duration
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffRelation
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderTariffEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.order.OrderAttributeResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.order.core.data.calcTimeToStartAddress
import ru.zenrenix.www.order.core.data.orderlist.toOrderListOrder
import ru.zenrenix.www.order.core.data.toOrderMarket
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory
import ru.zenrenix.www.order.orderlist.domain.OrderListDelayedAcceptOrder

/**
 * Returns every attribute, enabled or not. Callers filter with `hasAttributeId` before taking ids.
 */
fun OrderResponse.getAttributeIds(): List<OrderAttributeResponse> = attributes

/** Only enabled attributes are looked up and shown. */
fun OrderAttributeResponse.hasAttributeId(): Boolean = isEnabled

/**
 * The attribute's server id, used to look up its stored definition.
 */
fun OrderAttributeResponse.toAttributeId(): Int = id

/**
 * Joins each order with its stored names. In a parking list the parking says whether an order can
 * be taken; the crew's current order is marked.
 */
fun List<OrderResponse>.toOrderListOrders(
    orderCategory: OrderListCategory,
    tariffs: List<OrderTariffEntity>,
    marketTariffs: List<OrderMarketTariffRelation>,
    orderMarkets: List<OrderMarketEntity>,
    attributes: List<AttributeRelation>,
    parking: Optional<ParkingResponse>,
    currentOrder: Optional<CurrentOrderEntity>,
    zones: List<ZoneEntity>,
    orderSettings: OrderSettingsEntity,
    localeSettings: LocaleSettingsEntity,
    localeSource: LocaleSource,
    serverTimeDelta: Long
): List<OrderListOrder> = map { order ->
    val parkingOrder = parking.orElse(null)?.orders?.firstOrNull { it.orderId == order.orderId.toLong() }
    // Both the market's remote id and the tariff's remote id must match. With no match the tariff
    // name becomes an empty string.
    val marketTariff = marketTariffs.firstOrNull {
        it.marketRemoteId == order.marketId && it.marketTariff.remoteId == order.marketTariffId
    }?.marketTariff
    // Disabled attributes are dropped. An enabled one with no stored definition of the same remote
    // id is also dropped by `mapNotNull`. The response's four typed values are passed through with
    // the current language.
    val orderAttributes = order.attributes.filter { it.hasAttributeId() }.mapNotNull { orderAttribute ->
        attributes.firstOrNull { it.attributeEntity.remoteId == orderAttribute.id }?.toAttribute(
            localeSource.currentLocale.language,
            orderAttribute.boolValue,
            orderAttribute.stringValue,
            orderAttribute.floatValue,
            orderAttribute.doubleValue
        )
    }
    // The parking's flag overrides the response's when the order is in that parking. For example,
    // order 42 listed there with `isCanGetOrder = false` cannot be taken even if the response says
    // true. Without a parking entry the response's value stays. An order is the favourite only
    // when it is the current order, and missing tariff or zone names become empty strings.
    order.copy(isCanGetOrder = parkingOrder?.isCanGetOrder ?: order.isCanGetOrder).toOrderListOrder(
        isFavouriteOrder = currentOrder.orElse(null)?.remoteId == order.orderId,
        isPreOrder = order.isPreOrder,
        tariffName = tariffs.firstOrNull { it.remoteId == order.tariffId }?.name.orEmpty(),
        marketTariffName = marketTariff?.name.orEmpty(),
        orderMarket = orderMarkets.firstOrNull { it.remoteId == order.marketId }?.toOrderMarket(),
        startAddressZoneName = zones.firstOrNull { it.id == order.startAddressZoneId.toLong() }?.name.orEmpty(),
        finishAddressZoneName = zones.firstOrNull { it.id == order.finishAddressZoneId.toLong() }?.name.orEmpty(),
        timeToStartAddress = calcTimeToStartAddress(
            order.timeToStartAddress,
            order.distanceToStartAddress,
            orderSettings,
            localeSettings,
            serverTimeDelta
        ),
        orderListOrderAttributes = orderAttributes
    )
}

/** Orders the driver has asked to accept, with the seconds passed since the first request. */
fun List<OrderResponse>.toDelayedAcceptOrders(): List<OrderListDelayedAcceptOrder> =
    filter { it.driverSentOrderAcceptRequest }.map { order ->
        OrderListDelayedAcceptOrder(
            orderId = order.orderId,
            firstRequestAcceptedTime = order.firstRequestAcceptedTime,
            requestAcceptedSeconds = if (order.firstRequestAcceptedTime > LocalDateTime.MIN) {
                // Clock differences between server and device can put the first request in the
                // future, and the negative difference is clamped to 0 seconds.
                Duration.between(order.firstRequestAcceptedTime, LocalDateTime.now()).seconds.coerceAtLeast(0)
            } else {
                // `LocalDateTime.MIN` means no request time was recorded, so no seconds have
                // passed.
                0
            },
            isInProgress = true
        )
    }

/**
 * Every response counts; the queue count is the number of orders received.
 */
fun List<OrderResponse>.toQueueCount(): Int = size

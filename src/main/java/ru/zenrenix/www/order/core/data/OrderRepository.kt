/*
 * Maps a network order response and a stored current order into the domain RegularOrder, and maps
 * a response into its delayed-accept state. Both RegularOrder mappings convert the status by enum
 * name and shift the start address date by the server time offset. They differ in where the accept
 * date, access status, hand-sum flag and route come from.
 */
package ru.zenrenix.www.order.core.data

import java.time.LocalDateTime

import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.regularorder.domain.RegularOrder
import ru.zenrenix.www.order.regularorder.domain.RegularOrderDelayedAccept

/**
 * Here acceptDate is always LocalDateTime.MIN and isHandSum is always false, and the access status
 * depends only on isHangingOrder. The estimated timeToStartAddress is passed in rather than read
 * from the response.
 */
internal fun OrderResponse.toRegularOrder(
    isHangingOrder: Boolean,
    orderMarket: OrderMarket,
    timeToStartAddress: Int
): RegularOrder {
    // OrderStatus.valueOf throws IllegalArgumentException when the response status name has no
    // match. startAddressDate and startAddressDateForPreOrder get the same value, moved forward by
    // serverTimeOffset hours, so 10:00 with an offset of 3 becomes 13:00. driverStartAddressDate
    // is not shifted.
    return RegularOrder(
        orderId = orderId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = LocalDateTime.MIN,
        orderAccessStatus = if (isHangingOrder) OrderAccessStatus.HANGING_ORDER else OrderAccessStatus.OTHER,
        startWaitDate = startWaitDate,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = isCanGetOrder,
        timeToStartAddress = timeToStartAddress,
        startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
        startAddressDateForPreOrder = startAddressDate.plusHours(serverTimeOffset.toLong()),
        driverStartAddressDate = driverStartAddressDate,
        distanceToStartAddress = distanceToStartAddress,
        isPreOrder = isPreOrder,
        isSpecialEquipmentOrder = isSpecialEquipmentOrder,
        isMarketOrder = isMarketOrder,
        orderMarket = orderMarket,
        route = route,
        isHandSum = false,
        serverTimeOffset = serverTimeOffset
    )
}

internal fun CurrentOrderEntity.toRegularOrder(orderMarket: OrderMarket): RegularOrder {
    // For the stored order, isCanGetOrder is always true, the access status is derived from the
    // stored status, and each stored route point is converted with toRoutePoint.
    return RegularOrder(
        orderId = remoteId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = acceptDate,
        orderAccessStatus = status.toOrderAccessStatus(),
        startWaitDate = startWaitDate,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = true,
        timeToStartAddress = timeToStartAddress,
        startAddressDate = startAddressDate.plusHours(serverTimeOffset.toLong()),
        startAddressDateForPreOrder = startAddressDate.plusHours(serverTimeOffset.toLong()),
        driverStartAddressDate = driverStartAddressDate,
        distanceToStartAddress = distanceToStartAddress,
        isPreOrder = isPreOrder,
        isSpecialEquipmentOrder = isSpecialEquipmentOrder,
        isMarketOrder = isMarketOrder,
        orderMarket = orderMarket,
        route = route.map { it.toRoutePoint() },
        isHandSum = isHandSum,
        serverTimeOffset = serverTimeOffset
    )
}

/**
 * The arguments are positional, so their order must follow the RegularOrderDelayedAccept
 * constructor.
 */
internal fun OrderResponse.toRegularOrderDelayedAccept(): RegularOrderDelayedAccept {
    return RegularOrderDelayedAccept(firstRequestAcceptedTime, driverSentOrderAcceptRequest)
}

package ru.zenrenix.www.order.combineorder.data

import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.order.DBWayPointType
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.order.combineorder.domain.CombineOrder
import ru.zenrenix.www.order.combineorder.domain.CombineOrderDelayedAccept
import ru.zenrenix.www.order.combineorder.domain.CombineOrderPart
import ru.zenrenix.www.order.combineorder.domain.RouteOfOrderPart
import ru.zenrenix.www.order.core.data.toRoutePoint

/**
 * Builds the domain order from the locally stored current order. The part lists, zones, tariff and
 * attributes come in as arguments because they are resolved apart from this entity.
 */
internal fun CurrentOrderEntity.toCombineOrder(
    parts: List<CombineOrderPart>,
    allParts: List<CombineOrderPart>,
    routeOfOrderPartList: List<RouteOfOrderPart>,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): CombineOrder {
    // The status is mapped by enum constant name. valueOf throws IllegalArgumentException if the
    // stored status has a name that OrderStatus lacks.
    return CombineOrder(
        id = remoteId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = acceptDate,
        accessStatus = status.toOrderAccessStatus(),
        isPreOrder = isPreOrder,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = true,
        tariff = tariff,
        cost = if (useCostForDriver()) costForDriver else sum,
        isUsedAccountPay = isUsedAccountPay,
        isUsedBonusPay = isUsedBonusPay,
        isUsedBankCardPay = isUsedBankCardPay,
        isUsedCashPay = isUsedCashPay,
        isUsedQrCodePay = isUsedQrCodePay,
        isCountryOrder = isCountryOrder,
        isBetweenCityOrder = isBetweenCityOrder,
        isHourlyOrder = isHourlyOrder,
        isPrizeOrder = isPrizeOrder,
        isMobileAppOrder = isMobileAppOrder,
        isMarketOrder = isMarketOrder,
        startAddressDate = startAddressDate,
        timeToStartAddress = timeToStartAddress,
        distanceToStartAddress = distanceToStartAddress,
        isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
        startAddressShort = startAddressShort,
        startAddress = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        startAddressZone = startAddressZone,
        stopAddressZones = stopAddressZones,
        finishAddressZone = finishAddressZone,
        route = route.map { routePoint -> routePoint.toRoutePoint() },
        parts = parts,
        allParts = allParts,
        partsRoute = routeOfOrderPartList,
        attributes = attributes,
        comment = comment,
        isUserComplainedAboutAddress = !isHandSum,
        serverTimeOffset = serverTimeOffset,
        useSeparateAccount = useSeparateAccount,
    )
}

/**
 * Builds the domain order from a server response. Whether the order is hanging, the zones, the
 * parts and the time to the start address are supplied by the caller.
 */
internal fun OrderResponse.toCombineOrder(
    isHangingOrder: Boolean,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    timeToStartAddress: Int,
    attributes: List<Attribute>,
    parts: List<CombineOrderPart>,
    allParts: List<CombineOrderPart>,
    wayPoints: List<WayPoint>,
    orderRouteParts: List<RouteOfOrderPart>,
): CombineOrder {
    // A response carries no accept moment, so acceptDate is set to LocalDateTime.MIN. Access
    // status comes only from the isHangingOrder flag, not from the order status.
    return CombineOrder(
        id = orderId,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        acceptDate = LocalDateTime.MIN,
        accessStatus = if (isHangingOrder) OrderAccessStatus.HANGING_ORDER else OrderAccessStatus.OTHER,
        isPreOrder = isPreOrder,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isCanGetOrder = isCanGetOrder,
        tariff = tariff,
        cost = if (useCostForDriver()) costForDriver else sum,
        isUsedAccountPay = isUsedAccountPay,
        isUsedBonusPay = isUsedBonusPay,
        isUsedBankCardPay = isUsedBankCardPay,
        isUsedCashPay = isUsedCashPay,
        isUsedQrCodePay = isUsedQrCodePay,
        isCountryOrder = isCountryOrder,
        isBetweenCityOrder = isBetweenCityOrder,
        isHourlyOrder = isHourlyOrder,
        isPrizeOrder = isPrizeOrder,
        isMobileAppOrder = isMobileAppOrder,
        isMarketOrder = isMarketOrder,
        startAddressDate = startAddressDate,
        timeToStartAddress = timeToStartAddress,
        distanceToStartAddress = distanceToStartAddress,
        isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
        startAddressShort = startAddressShort,
        startAddress = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        startAddressZone = startAddressZone,
        stopAddressZones = stopAddressZones,
        finishAddressZone = finishAddressZone,
        route = route,
        parts = parts,
        allParts = allParts,
        partsRoute = orderRouteParts,
        attributes = attributes,
        comment = comment,
        routeWayPoints = routeWayPoints,
    )
}

/**
 * Maps a stored order part. It sets isPrior and currentSum, which the response mapping leaves
 * unset.
 */
private fun CurrentCombineOrderPartEntity.toCombineOrderPart(): CombineOrderPart {
    // startWaitCurrentDate starts out equal to startAddressDate.
    return CombineOrderPart(
        id = remoteId,
        index = partIndex,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        clientName = clientName,
        customerName = customerName,
        groupId = clientGroupId,
        startAddressFull = startAddress,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        route = route.map { dbRoutePoint -> dbRoutePoint.toRoutePoint() },
        customerPhone = customerPhone,
        startAddressId = startAddressId,
        finishAddressId = finishAddressId,
        stopIds = stopIds,
        startWaitDate = startWaitDate,
        startAddressDate = startAddressDate,
        isPrior = isPrior,
        startWaitCurrentDate = startAddressDate,
        driverStartAddressDate = driverStartAddressDate,
        useSeparateAccount = useSeparateAccount,
        currentSum = sum,
    )
}

/**
 * Maps a part received from the server. The route is already in domain form here, so no per-point
 * conversion is needed.
 */
private fun OrderPartResponse.toCombineOrderPart(): CombineOrderPart {
    // OrderStatus.valueOf throws if the response status has a name that OrderStatus lacks.
    return CombineOrderPart(
        id = orderId,
        index = partIndex,
        status = OrderStatus.valueOf(status.name),
        statusDate = statusDate,
        clientName = clientName,
        customerName = customerName,
        groupId = clientGroupId,
        startAddressFull = startAddressFull,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        route = route,
        customerPhone = customerPhone,
        startAddressId = startAddressId,
        finishAddressId = finishAddressId,
        stopIds = stopIds,
        startWaitDate = startWaitDate,
        startAddressDate = startAddressDate,
        startWaitCurrentDate = startAddressDate,
        driverStartAddressDate = driverStartAddressDate,
        useSeparateAccount = useSeparateAccount,
    )
}

/**
 * Carries only the two delayed-accept fields from the response.
 */
internal fun OrderResponse.toCombineOrderDelayedAccept(): CombineOrderDelayedAccept {
    return CombineOrderDelayedAccept(
        firstRequestAcceptedTime = firstRequestAcceptedTime,
        driverSentOrderAcceptRequest = driverSentOrderAcceptRequest
    )
}

/**
 * Converts a stored way point. The type is kept as a string, so DBWayPointType.valueOf throws
 * IllegalArgumentException on any unknown value.
 */
internal fun CurrentOrderWayPointEntity.toWayPoint(): WayPoint {
    // The when over the enum is exhaustive, so a new DBWayPointType constant fails to compile
    // until it is mapped here.
    return WayPoint(
        id = remoteId,
        orderId = orderId,
        type = when (DBWayPointType.valueOf(type)) {
            DBWayPointType.START -> RoutePointType.Start
            DBWayPointType.FINISH -> RoutePointType.Finish
            // Only stops keep their index, which orders them among several stops. Start and finish
            // are single points.
            DBWayPointType.STOP -> RoutePointType.Stop(index)
        },
        isVisited = passed,
    )
}

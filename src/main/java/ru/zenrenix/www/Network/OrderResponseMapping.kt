/*
 * Converts order data into OrderResponse objects for the network layer. Two small factories build
 * responses carrying only an id, and optionally a start address. setOrderNetworkAuctionOrder
 * converts an OrderListItem and hands the result to OrderNetwork.receiveAuctionOrder. The
 * conversion turns numeric status codes into response enums, keeps only the global attributes
 * whose ids are set on the item, and turns the item's route into typed route points.
 */
package ru.zenrenix.www.Network

import java.time.LocalDateTime
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.core.data.network.order.OrderAttributeResponse
import ru.zenrenix.www.core.data.network.order.OrderClientCallStatusResponse
import ru.zenrenix.www.core.data.network.order.OrderClientSmsStatusResponse
import ru.zenrenix.www.core.data.network.order.OrderClientTypeResponse
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute
import ru.zenrenix.www.core.presentation.taximeter.OrderCreationWayEnum
import ru.zenrenix.www.core.presentation.taximeter.PaymentSystemType

/**
 * Sets only the id; every other field keeps the constructor's defaults.
 */
fun getOrderResponse(orderId: Int): OrderResponse {
    return OrderResponse(
        id = orderId
    )
}

/**
 * Same as the single-argument form, plus the start address.
 */
fun getOrderResponse(orderId: Int, startAddress: String): OrderResponse {
    return OrderResponse(
        id = orderId,
        startAddress = startAddress
    )
}

/**
 * Converts the item first, so any NullPointerException from the conversion is thrown before
 * receiveAuctionOrder is called.
 */
fun setOrderNetworkAuctionOrder(orderNetwork: OrderNetwork, orderListItem: OrderListItem) {
    orderNetwork.receiveAuctionOrder(orderListItem.toOrderResponse())
}

/**
 * Expects clientName, customer, passenger, clientPhone, sourceAddress, shortSourceAddress,
 * destAddress and comments to be non-null, because the !! operators throw NullPointerException
 * otherwise. A null orderAttributes or attributes list gives an empty attribute list.
 */
private fun OrderListItem.toOrderResponse(): OrderResponse {
    // Keep only the global attributes whose ids are set on the order
    val orderAttributeResponses = orderAttributes?.let { attributes ->
        attributes.filter { attribute ->
            this.attributes?.any { attributeId ->
                attribute.id == attributeId
            } ?: false
        }.map { attribute ->
            attribute.toOrderAttributeResponse()
        }
    }.orEmpty()

    // cash is true only when cashSum is positive. timeToSource is 0 unless both distFromCrew and
    // avgTimeOfSource are non-negative, so a distance of -1 with an average of 300 gives 0. If
    // sourceTime cannot be converted, the value falls back to the start of the epoch.
    return OrderResponse(
        id = id,
        timeOffset = timeOffset,
        clientId = clientId,
        clientGroupId = clientGroupId,
        clientName = clientName!!,
        customer = customer!!,
        passenger = passenger!!,
        clientType = if (clientType == 0) OrderClientTypeResponse.COMPANY else OrderClientTypeResponse.PERSON,
        clientRating = clientRating,
        clientPhone = clientPhone!!,
        clientInfo = clientInfo ?: "",
        clientSmsStatus = when (clientSmsStatus) {
            // Codes 0 and 1 both map to IN_WORK, and any code not listed maps to UNKNOWN.
            0, 1 -> OrderClientSmsStatusResponse.IN_WORK
            2 -> OrderClientSmsStatusResponse.SENT
            3 -> OrderClientSmsStatusResponse.DELIVERED
            else -> OrderClientSmsStatusResponse.UNKNOWN
        },
        clientCallStatus = when (callBackToClientState) {
            // Code 0, like any code not listed here, maps to UNKNOWN.
            1 -> OrderClientCallStatusResponse.IN_CALL
            2 -> OrderClientCallStatusResponse.SUCCESS
            3 -> OrderClientCallStatusResponse.BUSY
            4 -> OrderClientCallStatusResponse.NOT_ANSWER
            else -> OrderClientCallStatusResponse.UNKNOWN
        },
        tariffID = tariffID,
        clientUseBankCard = clientUseBankCard,
        cost = amount,
        costForDriver = costForDriver,
        cash = cashSum > 0,
        cashless = cashless,
        clientUseBonus = clientUseBonus,
        isQrPayment = paymentPaySystem == PaymentSystemType.QRCode,
        isCompenseRealCost = costFreeze,
        isMarketOrder = marketTariffId > 0,
        marketTariffId = marketTariffId,
        distFromCrew = distFromCrew,
        timeToSource = if (distFromCrew >= 0 && avgTimeOfSource >= 0) avgTimeOfSource else 0,
        distanceWay = distanceWay,
        distanceWayTime = distanceWayTime,
        sourceTime = runCatching { sourceTime.epochSecondToLocalDateTime() }.getOrNull()
            ?: LocalDateTime.of(1970, 1, 1, 0, 0, 0),
        isShowSourceTime = isShowSourceTime,
        startAddress = sourceAddress!!,
        shortStartAddress = shortSourceAddress!!,
        intermediateAddresses = stops.toList(),
        finishAddress = destAddress!!,
        routePoints = getRoutePoints(
            route.map { routePoint ->
                MapPoint(
                    address = routePoint.name,
                    latitude = routePoint.lat,
                    longitude = routePoint.lon
                )
            }
        ),
        isPrior = isPrior,
        isRealPrior = isRealPrior,
        isAuction = isAuction,
        isCombinedOrders = isCombinedOrders,
        numberOfCombinedOrders = combinedOrders.list.size,
        isOrderWithBundleType = orderBundleTypeId > 0,
        countryInitCity = isCountry,
        intercity = intercity,
        isHourly = isHourly,
        isPrizeOrder = isPrizeOrder,
        isTaxoPhoneOrder = creationWay == OrderCreationWayEnum.TaxoPhone,
        attributes = orderAttributeResponses,
        comments = comments!!,
    )
}

/**
 * Every converted global attribute is marked internal, and all four value fields are copied as
 * they are.
 */
private fun GlobalAttribute.toOrderAttributeResponse(): OrderAttributeResponse {
    return OrderAttributeResponse(
        id = id,
        internalAttribute = true,
        boolValue = boolValue,
        strValue = strValue,
        floatValue = floatValue,
        doubleValue = doubleValue
    )
}

// First point is the start, last one the finish, the ones between are numbered stops
private fun getRoutePoints(mapPoints: List<MapPoint>): List<RoutePoint> {
    // Counts only the middle points, so stop numbers run separately from point numbers. With four
    // points the result is Start numbered 1, Stop(1) numbered 2, Stop(2) numbered 3 and Finish
    // numbered 4. An empty list yields no points.
    var stopNumber = 0
    return mapPoints.mapIndexed { index, mapPoint ->
        when (index) {
            // Index 0 is checked before the last index, so a one-point route gives a single Start
            // and no Finish.
            0 -> RoutePoint(
                number = index + 1,
                type = RoutePointType.Start,
                mapPoint = mapPoint
            )
            else -> if (index == mapPoints.size - 1) {
                RoutePoint(
                    number = index + 1,
                    type = RoutePointType.Finish,
                    mapPoint = mapPoint
                )
            } else {
                // The pre-increment makes the first stop 1. This depends on mapIndexed visiting
                // the points in order.
                RoutePoint(
                    number = index + 1,
                    type = RoutePointType.Stop(++stopNumber),
                    mapPoint = mapPoint
                )
            }
        }
    }
}

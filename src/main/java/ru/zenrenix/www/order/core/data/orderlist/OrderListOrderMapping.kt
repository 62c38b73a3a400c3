package ru.zenrenix.www.order.core.data.orderlist

import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * One order of a list, with the names looked up from the stored tariffs, markets, zones and
 * attributes; isFavouriteOrder marks the crew's current order.
 */
fun OrderResponse.toOrderListOrder(
    isFavouriteOrder: Boolean,
    isPreOrder: Boolean,
    tariffName: String,
    marketTariffName: String,
    orderMarket: OrderMarket?,
    startAddressZoneName: String,
    finishAddressZoneName: String,
    timeToStartAddress: Int,
    orderListOrderAttributes: List<Attribute>
) = OrderListOrder(
    remoteId = orderId,
    status = OrderStatus.valueOf(status.name),
    orderAccessStatus = status.toOrderAccessStatus(),
    isCurrentOrder = isFavouriteOrder,
    isConfirmed = isConfirmed,
    isConfirmedInMyQueue = isConfirmedInMyQueue,
    isConfirmedInMyPre = isConfirmedInMyPre,
    isCanGetOrder = isCanGetOrder,
    distanceToStartAddress = distanceToStartAddress,
    timeToStartAddress = timeToStartAddress,
    startAddressDate = startAddressDate,
    isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
    distanceWay = distanceWay,
    distanceWayTime = distanceWayTime,
    tariff = tariffName,
    sum = sum,
    isUsedAccountPay = isUsedAccountPay,
    isUsedBonusPay = isUsedBonusPay,
    isUsedBankCardPay = isUsedBankCardPay,
    isUsedCashPay = isUsedCashPay,
    isUsedQrCodePay = isUsedQrCodePay,
    startAddressFull = startAddressFull,
    startAddressShort = startAddressShort,
    stopAddressSize = stopAddress.size,
    finishAddress = finishAddress,
    startAddressZone = startAddressZoneName,
    finishAddressZone = finishAddressZoneName,
    isPreOrder = isPreOrder,
    isRealPreOrder = isRealPreOrder,
    isAuctionOrder = isAuctionOrder,
    isCombineOrder = isCombineOrder,
    combineOrdersSize = combineOrdersCount,
    isSpecialEquipmentOrder = isSpecialEquipmentOrder,
    marketTariff = marketTariffName,
    isMarketOrder = isMarketOrder,
    orderMarket = orderMarket,
    isCountryOrder = isCountryOrder,
    isBetweenCityOrder = isBetweenCityOrder,
    isHourlyOrder = isHourlyOrder,
    isPrizeOrder = isPrizeOrder,
    isMobileAppOrder = isMobileAppOrder,
    route = route,
    attributes = orderListOrderAttributes,
    comment = comment,
    serverTimeOffset = serverTimeOffset
)

/*
 * Maps four order shapes into the domain OrderInfo: the locally stored current order, a stored
 * part of a combined order, a network order response and a network order-part response. It also
 * maps a stored client into OrderInfoClient. The mappers only copy and derive fields. Tariff
 * names, zones, market, attributes and the client must already be resolved by the caller and
 * passed in. Every mapper follows the same rules: status, SMS status and call status are converted
 * by constant name, the start time is shifted by serverTimeOffset hours, and cost is chosen
 * between costForDriver and sum. Sources that lack a field get fixed fillers: null market, empty
 * strings, -1f distance and zero times.
 */
package ru.zenrenix.www.order.core.data.orderinfo

import ru.zenrenix.www.core.data.database.converter.order.DBOrderCreationWay
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.entity.ClientEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.order.OrderCreationWayResponse
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderPaymentSystemResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.domain.order.toOrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.order.core.domain.OrderClientType
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfo
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoClient

/**
 * Builds OrderInfo from the stored current order, using its own market, distance, special
 * equipment and payment flags. Access status comes from the stored status through
 * toOrderAccessStatus. Each valueOf(status.name) throws IllegalArgumentException if the stored
 * constant name has no match in the domain enum, so the enums must keep matching names.
 */
private fun CurrentOrderEntity.toOrderInfo(
    client: OrderInfoClient?,
    tariff: String,
    marketTariff: String,
    orderMarket: OrderMarket?,
    specialEquipmentType: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): OrderInfo {
    // The let lambda never uses it, because unqualified names already resolve against the
    // receiver. The block only returns the built OrderInfo.
    return this.let {
        // The start time is shifted by whole hours: startAddressDate 10:00 with serverTimeOffset 3
        // gives time 13:00. cost is costForDriver when useCostForDriver() returns true. takeIf
        // turns false into null, so the elvis falls back to sum. For example, true with
        // costForDriver 450 and sum 500 gives 450, and false gives 500.
        // combineWithoutSharedAccount is true only for a combined order whose useSeparateAccount
        // equals false. isBySite here is taken from isMobileAppOrder, not from the creation way.
        OrderInfo(
            remoteId = remoteId,
            isHandledByMe = status.toOrderAccessStatus(),
            status = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = orderMarket,
            marketTariff = marketTariff,
            marketServiceName = marketServiceName,
            isMarketOrder = isMarketOrder,
            distanceToStartAddress = distanceToStartAddress,
            timeToStartAddress = timeToStartAddress,
            time = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isFreeFromPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = distanceWay,
            distanceWayTime = distanceWayTime,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPre = isPreOrder,
            isPriceOrder = isCountryOrder,
            isBetweenCityOrder = isBetweenCityOrder,
            isHourly = isHourlyOrder,
            isGift = isPrizeOrder,
            isBySite = isMobileAppOrder,
            isInvalidTypeOrder = isSpecialEquipmentOrder,
            invalidTypeName = specialEquipmentType,
            invalidTypeDescription = specialEquipmentComment,
            isAuction = isAuctionOrder,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client,
            cost = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedInternalPay = isUsedAccountPay,
            isUsedBonusPay = isUsedBonusPay,
            isUsedTerminalPay = isUsedBankCardPay,
            isUsedCashPay = isUsedCashPay,
            isUsedQrCodePay = isUsedQrCodePay,
            isCombineOrder = isCombineOrder,
            isSharedAccount = useSeparateAccount,
            combineWithoutSharedAccount = (useSeparateAccount == false) && isCombineOrder,
            lastConnectToClientDate = lastConnectToClientDate
        )
    }
}

/**
 * Builds OrderInfo for one stored part of a combined order. Only tariff, zones, attributes and the
 * client come from the caller. Market, special equipment, auction, gift and route distance are not
 * held by the part, so they are filled with null, empty strings, false, -1f and 0.
 */
private fun CurrentCombineOrderPartEntity.toOrderInfo(
    client: OrderInfoClient?,
    tariff: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    attributes: List<Attribute>
): OrderInfo {
    // As in the other mappers, let only returns the result, and fields resolve against the part
    // entity.
    return this.let {
        // The part stores a single address, so startAddress fills both the full and short forms.
        // Payment flags are derived rather than copied. isCashless sets the internal-pay flag and
        // its negation sets cash, so exactly one of the two is true. Bonus pay is true only when
        // bonusSum is above zero: 0f gives false, 120f gives true. isBySite is true only for the
        // TAXOPHONE creation way. isCombineOrder is forced to false because each part is shown as
        // a single order.
        OrderInfo(
            remoteId = remoteId,
            isHandledByMe = status.toOrderAccessStatus(),
            status = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = null,
            marketTariff = "",
            marketServiceName = "",
            isMarketOrder = false,
            distanceToStartAddress = -1f,
            timeToStartAddress = 0,
            time = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isFreeFromPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = 0f,
            distanceWayTime = 0,
            startAddressFull = startAddress,
            startAddressShort = startAddress,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPre = isPrior,
            isPriceOrder = isCountry,
            isBetweenCityOrder = isInterCity,
            isHourly = isHourly,
            isGift = false,
            isBySite = creationWay == DBOrderCreationWay.TAXOPHONE,
            isInvalidTypeOrder = false,
            invalidTypeName = "",
            invalidTypeDescription = "",
            isAuction = false,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client,
            cost = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedInternalPay = isCashless,
            isUsedBonusPay = bonusSum > 0f,
            isUsedTerminalPay = clientUseBankCard,
            isUsedCashPay = isCashless == false,
            isUsedQrCodePay = paymentPaySystem == DBOrderPaymentSystem.QR_CODE,
            isCombineOrder = false,
            lastConnectToClientDate = lastConnectToClientDate,
            bonusSum = bonusSum
        )
    }
}

/**
 * Builds OrderInfo from a network order. Unlike the stored mappers, the access status does not
 * come from the order status. The caller's isHangingOrder flag picks HANGING_ORDER, and every
 * other response becomes OTHER. timeToStartAddress is also supplied by the caller instead of being
 * read from the response.
 */
private fun OrderResponse.toOrderInfo(
    isHangingOrder: Boolean,
    client: OrderInfoClient?,
    tariff: String,
    marketTariff: String,
    orderMarket: OrderMarket?,
    specialEquipmentType: String,
    startAddressZone: String,
    stopAddressZones: List<String>,
    finishAddressZone: String,
    timeToStartAddress: Int,
    attributes: List<Attribute>
): OrderInfo {
    // let here only returns the built object, and names resolve against the response.
    return this.let {
        // isBySite and isUsedQrCodePay compare the response's creationWay and paymentSystem with
        // the TAXOPHONE and QR_CODE constants. Among these mappers, isConfirmedInMyPreOrder is set
        // only here, from isConfirmedInMyPre. Cost follows the shared rule: costForDriver when
        // useCostForDriver() is true, otherwise sum.
        OrderInfo(
            remoteId = orderId,
            isHandledByMe = if (isHangingOrder) OrderAccessStatus.HANGING_ORDER else OrderAccessStatus.OTHER,
            status = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = tariff,
            market = orderMarket,
            marketTariff = marketTariff,
            marketServiceName = marketServiceName,
            isMarketOrder = isMarketOrder,
            distanceToStartAddress = distanceToStartAddress,
            timeToStartAddress = timeToStartAddress,
            time = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isFreeFromPreOrder = isStartAddressDateEnabledForNotPreOrder,
            distanceWay = distanceWay,
            distanceWayTime = distanceWayTime,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = startAddressZone,
            stopAddressZones = stopAddressZones,
            finishAddressZone = finishAddressZone,
            isPre = isPreOrder,
            isPriceOrder = isCountryOrder,
            isBetweenCityOrder = isBetweenCityOrder,
            isHourly = isHourlyOrder,
            isGift = isPrizeOrder,
            isBySite = creationWay == OrderCreationWayResponse.TAXOPHONE,
            isInvalidTypeOrder = isSpecialEquipmentOrder,
            invalidTypeName = specialEquipmentType,
            invalidTypeDescription = specialEquipmentComment,
            isAuction = isAuctionOrder,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client,
            cost = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedInternalPay = isUsedAccountPay,
            isUsedBonusPay = isUsedBonusPay,
            isUsedTerminalPay = isUsedBankCardPay,
            isUsedCashPay = isUsedCashPay,
            isUsedQrCodePay = paymentSystem == OrderPaymentSystemResponse.QR_CODE,
            isConfirmedInMyPreOrder = isConfirmedInMyPre
        )
    }
}

/**
 * Builds OrderInfo from a network order part. Only the client and attributes come from the caller,
 * so tariff and all zones are empty, and the access status is always OTHER. isFreeFromPreOrder is
 * fixed to false instead of being read from the part.
 */
private fun OrderPartResponse.toOrderInfo(
    client: OrderInfoClient?,
    attributes: List<Attribute>
): OrderInfo {
    // let only returns the built object, and unqualified names refer to the part response.
    return this.let {
        // Payment is derived as for stored parts: isCashless gives internal pay, its negation
        // gives cash, and bonus pay needs bonusSum above 0f. The terminal flag, however, is copied
        // from the response's isUsedBankCardPay.
        OrderInfo(
            remoteId = orderId,
            isHandledByMe = OrderAccessStatus.OTHER,
            status = OrderStatus.valueOf(status.name),
            customerName = customerName,
            passengerName = passengerName,
            customerPhone = customerPhone,
            smsStatus = OrderClientSmsStatus.valueOf(smsStatus.name),
            callStatus = OrderClientCallStatus.valueOf(callStatus.name),
            tariff = "",
            market = null,
            marketTariff = "",
            marketServiceName = "",
            isMarketOrder = false,
            distanceToStartAddress = -1f,
            timeToStartAddress = 0,
            time = startAddressDate.plusHours(serverTimeOffset.toLong()),
            isFreeFromPreOrder = false,
            distanceWay = 0f,
            distanceWayTime = 0,
            startAddressFull = startAddressFull,
            startAddressShort = startAddressShort,
            stopAddress = stopAddress,
            finishAddress = finishAddress,
            startAddressZone = "",
            stopAddressZones = emptyList(),
            finishAddressZone = "",
            isPre = isPrior,
            isPriceOrder = isCountry,
            isBetweenCityOrder = isInterCity,
            isHourly = isHourly,
            isGift = false,
            isBySite = creationWay == OrderCreationWayResponse.TAXOPHONE,
            isInvalidTypeOrder = false,
            invalidTypeName = "",
            invalidTypeDescription = "",
            isAuction = false,
            attributes = attributes,
            comment = comment,
            flightNumber = flightNumber,
            serverTimeOffset = serverTimeOffset,
            client = client,
            cost = useCostForDriver().takeIf { it }?.let { costForDriver } ?: sum,
            isUsedInternalPay = isCashless,
            isUsedBonusPay = bonusSum > 0f,
            isUsedTerminalPay = isUsedBankCardPay,
            isUsedCashPay = isCashless == false,
            isUsedQrCodePay = paymentSystem == OrderPaymentSystemResponse.QR_CODE
        )
    }
}

/**
 * Builds OrderInfoClient from a stored client, copying id, group, name, rating and info directly.
 * A null type stays null. Otherwise the name is looked up in OrderClientType with valueOf, which
 * throws for an unknown name. Inside the inner run, the innermost receiver, type, is searched
 * first for name, ahead of the client's own name field.
 */
private fun ClientEntity.toOrderInfoClient(): OrderInfoClient {
    return this.run {
        OrderInfoClient(
            id = id,
            groupId = groupId,
            name = name,
            type = type?.run { OrderClientType.valueOf(name) },
            rating = rating,
            info = info
        )
    }
}

/*
 * Turns order data from network responses and domain route types into database entities for local
 * storage. Each top-level mapper copies fields across by name and converts enums by looking up the
 * database constant that has the same name. Nested pieces such as route points, their types and
 * speed intervals go through the smaller mappers lower in the file. Values the response does not
 * carry, such as the user id, local ids and dates, come in as parameters from the caller. The
 * mappers share no state and can be called in any order.
 */
package ru.zenrenix.www.order.controller.order

import java.time.LocalDateTime
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePointType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAccessType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderAvgSpeedInterval
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientCallStatus
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientConnectType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderClientSmsStatus
import ru.zenrenix.www.core.data.database.converter.order.DBOrderCreationWay
import ru.zenrenix.www.core.data.database.converter.order.DBOrderFieldEnabled
import ru.zenrenix.www.core.data.database.converter.order.DBOrderListSortType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketChanel
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketType
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderWayPointEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.network.order.OrderCreationWayResponse
import ru.zenrenix.www.core.data.network.order.OrderPartResponse
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingAvgSpeedIntervalResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.WayPoint

/**
 * Builds the stored settings row for one user from the settings response, with the user id, chat
 * flag and call-center flag supplied by the caller rather than read from the response. Every
 * access, connect-type, sort and field-enabled enum goes through valueOf on the constant's name.
 * If the database enum has no constant with the same name, valueOf throws IllegalArgumentException
 * and no entity is produced.
 */
fun OrderSettingsResponse.toOrderSettingsEntity(
    userId: Long,
    isClientChatEnabled: Boolean,
    useCallCenter: Boolean,
): OrderSettingsEntity {
    // Several entity fields have different names from their response fields. The short source
    // address flag becomes isUseShortStartAddressBeforeConfirm, stopAndDestinationAddressAccess
    // becomes stopAndFinishAddressAccess, orderCommentAccess becomes commentAccess,
    // useStartWaitingOrderState becomes useStartWaitingState, and the useCallCenter parameter
    // becomes useCallCenterToCallDispatcher. The nested avgSpeedRules object is flattened into
    // four columns, and each of its speed intervals is converted with toDBAvgSpeedInterval.
    // clientNameAccess is a map: mapValues keeps every key and converts only the values, so an
    // empty map stays empty.
    return OrderSettingsEntity(
        userId = userId,
        isOrderIdEnabled = isOrderIdEnabled,
        customerNameAccess = DBOrderAccessType.valueOf(customerNameAccess.name),
        customerPhoneAccess = DBOrderAccessType.valueOf(customerPhoneAccess.name),
        clientNameAccess = clientNameAccess.mapValues { DBOrderAccessType.valueOf(it.value.name) },
        clientRatingAccess = DBOrderAccessType.valueOf(clientRatingAccess.name),
        clientCommentAccess = DBOrderAccessType.valueOf(clientCommentAccess.name),
        isClientChatEnabled = isClientChatEnabled,
        smsStatusAccess = DBOrderAccessType.valueOf(smsStatusAccess.name),
        callStatusAccess = DBOrderAccessType.valueOf(callStatusAccess.name),
        clientConnectType = DBOrderClientConnectType.valueOf(clientConnectType.name),
        operatorServicePhone = operatorServicePhone,
        operatorPhone = operatorPhone,
        tariffAccess = DBOrderAccessType.valueOf(tariffAccess.name),
        accountPayAccess = DBOrderAccessType.valueOf(accountPayAccess.name),
        bonusPayAccess = DBOrderAccessType.valueOf(bonusPayAccess.name),
        bankCardPayAccess = DBOrderAccessType.valueOf(bankCardPayAccess.name),
        sumAccess = DBOrderAccessType.valueOf(sumAccess.name),
        isUseShortStartAddressBeforeConfirm = isUseShortSourceAddressBeforeConfirm,
        stopAndFinishAddressAccess = DBOrderAccessType.valueOf(stopAndDestinationAddressAccess.name),
        routeTypeAccess = DBOrderAccessType.valueOf(routeTypeAccess.name),
        defaultTimeToStartAddress = defaultTimeToStartAddress,
        isUseAvgSpeedToStartAddress = avgSpeedRules.isUseAvgSpeedToStartAddress,
        defaultAvgSpeed = avgSpeedRules.defaultAvgSpeed,
        rushHourAvgSpeed = avgSpeedRules.rushHourAvgSpeed,
        speedIntervals = avgSpeedRules.speedIntervals.map { it.toDBAvgSpeedInterval() },
        isRushHour = isRushHour,
        serviceCreatorAccess = DBOrderAccessType.valueOf(serviceCreatorAccess.name),
        marketOrderAccess = DBOrderAccessType.valueOf(marketOrderAccess.name),
        serviceCreatorPhone = serviceCreatorPhone,
        isUseTemplateMinutes = isUseTemplateMinutes,
        templateMinutes = templateMinutes,
        prizeOrderAccess = DBOrderAccessType.valueOf(prizeOrderAccess.name),
        mobileAppOrderAccess = DBOrderAccessType.valueOf(mobileAppOrderAccess.name),
        commentAccess = DBOrderAccessType.valueOf(orderCommentAccess.name),
        meetingAttributeId = meetingAttributeId,
        isEnabledRefuseAfterAccept = isEnabledRefuseAfterAccept,
        enableSecondsToRefuseAfterAccept = enableSecondsToRefuseAfterAccept,
        refuseSecondsRegularOrder = refuseSecondsRegularOrder,
        isEnabledRefusePreOrders = isEnabledRefusePreOrders,
        refuseSecondsPreOrder = refuseSecondsPreOrder,
        isEnabledRefuseOrdersInQueue = isEnabledRefuseOrdersInQueue,
        refuseSecondsOrderInQueue = refuseSecondsOrderInQueue,
        isUseDelayedAccept = isUseDelayedAccept,
        delayedAcceptTime = delayedAcceptTime,
        isUseEnableAtPlaceInTime = isUseEnableAtPlaceInTime,
        enableAtPlaceInTime = enableAtPlaceInTime,
        isUseEnableAtPlaceInDistance = isUseEnableAtPlaceInDistance,
        enableAtPlaceInDistance = enableAtPlaceInDistance,
        isUseEnableAtPlaceInSpeed = isUseEnableAtPlaceInSpeed,
        enableAtPlaceInSpeed = enableAtPlaceInSpeed,
        isUseEnableCalcInDistance = isUseEnableCalcInDistance,
        enableCalcInDistance = enableCalcInDistance,
        isUseEnableCalcInSpeed = isUseEnableCalcInSpeed,
        enableCalcInSpeed = enableCalcInSpeed,
        isMoveToAddressEnabled = isMoveToAddressEnabled,
        isForbidOrderDetailBeforeAccept = isForbidOrderDetailBeforeAccept,
        isUseFastGetOrder = isUseFastGetOrder,
        enabledOrdersInQueueCount = enabledOrdersInQueueCount,
        canSeeMyPreOrders = canSeeMyPreOrders,
        canConfirmMyPreOrders = canConfirmMyPreOrders,
        isBorderEnabled = isBorderEnabled,
        isAllowedSelectBorderType = isAllowedSelectBorderType,
        isUseAutoCloseCombineOrder = isUseAutoCloseCombineOrder,
        useStartWaitingState = useStartWaitingOrderState,
        orderListSortType = DBOrderListSortType.valueOf(orderListSortType.name),
        distanceWayAccess = DBOrderAccessType.valueOf(distanceWayAccess.name),
        distanceWayTimeAccess = DBOrderAccessType.valueOf(distanceWayTimeAccess.name),
        isEnabledRefuseAtPlace = isEnabledRefuseAtPlace,
        useCallCenterToCallDispatcher = useCallCenter,
        isAddZoneToAddress = isAddZoneToAddress,
        orderListStopAndDestinationAddressEnabled = DBOrderFieldEnabled.valueOf(orderListStopAndDestinationAddressEnabled.name),
        orderListAddressZonesEnabled = DBOrderFieldEnabled.valueOf(orderListAddressZonesEnabled.name),
        orderListIsStartAddressDateEnabledForNotPreOrder = DBOrderFieldEnabled.valueOf(orderListIsStartAddressDateEnabledForNotPreOrder.name),
        orderListDistanceWayAndTimeEnabled = DBOrderFieldEnabled.valueOf(orderListDistanceWayAndTimeEnabled.name),
        orderListTariffEnabled = DBOrderFieldEnabled.valueOf(orderListTariffEnabled.name),
        orderListSumEnabled = DBOrderFieldEnabled.valueOf(orderListSumEnabled.name),
        orderListPaymentTypeEnabled = DBOrderFieldEnabled.valueOf(orderListPaymentTypeEnabled.name),
        orderListAttributesEnabled = DBOrderFieldEnabled.valueOf(orderListAttributesEnabled.name),
        orderListPropertiesEnabled = DBOrderFieldEnabled.valueOf(orderListPropertiesEnabled.name),
        orderListCommentEnabled = DBOrderFieldEnabled.valueOf(orderListCommentEnabled.name),
        passedStopRadius = passedStopRadius,
        canSeePreOrders = canSeePreOrders,
        distanceTemplateMinutes = distanceTemplateMinutes
    )
}

/**
 * Builds the current order row from an order response. The order's own orderId is stored as
 * remoteId. Client, tariff and market tariff ids, the time to the start address, the accept and
 * start-wait dates and the hand-sum flag come from the caller, not from the response. Whatever the
 * response itself holds for those values is therefore ignored here.
 */
fun OrderResponse.toCurrentOrderEntity(
    userId: Long,
    clientId: Long?,
    tariffId: Long?,
    marketTariffId: Long?,
    timeToStartAddress: Int,
    acceptDate: LocalDateTime,
    startWaitDate: LocalDateTime,
    isHandSum: Boolean,
): CurrentOrderEntity {
    // Status, SMS and call status, payment system, market type, market channel and creation way
    // are all converted by constant name, so a name missing from a database enum throws. The route
    // list is converted point by point with toDBRoutePoint and keeps its order; an empty route
    // gives an empty list.
    return CurrentOrderEntity(
        remoteId = orderId,
        userId = userId,
        status = DBOrderStatus.valueOf(status.name),
        statusDate = statusDate,
        startWaitDate = startWaitDate,
        isConfirmed = isConfirmed,
        isConfirmedInMyQueue = isConfirmedInMyQueue,
        isConfirmedInMyPre = isConfirmedInMyPre,
        isPreOrder = isPreOrder,
        clientId = clientId,
        customerName = customerName,
        passengerName = passengerName,
        customerPhone = customerPhone,
        smsStatus = DBOrderClientSmsStatus.valueOf(smsStatus.name),
        callStatus = DBOrderClientCallStatus.valueOf(callStatus.name),
        tariffId = tariffId,
        paymentSystem = DBOrderPaymentSystem.valueOf(paymentSystem.name),
        isUsedBankCardPay = isUsedBankCardPay,
        bankCardSum = bankCardSum,
        isUsedCashPay = isUsedCashPay,
        cashSum = cashSum,
        isUsedAccountPay = isUsedAccountPay,
        accountSum = accountSum,
        isUsedBonusPay = isUsedBonusPay,
        bonusSum = bonusSum,
        isUsedMaxBonusPercent = isUsedMaxBonusPercent,
        maxBonusPercent = maxBonusPercent,
        isUsedQrCodePay = isUsedQrCodePay,
        sum = sum,
        isMarketOrder = isMarketOrder,
        marketId = marketId,
        marketName = marketName,
        marketType = DBOrderMarketType.valueOf(marketType.name),
        marketServiceId = marketServiceId,
        marketServiceName = marketServiceName,
        marketIsVirtualOrder = marketIsVirtualOrder,
        marketOrderId = marketOrderId,
        marketTariffId = marketTariffId,
        marketTariffParams = marketTariffParams,
        marketFixedSum = marketFixedSum,
        marketDiscountSum = marketDiscountSum,
        marketDiscountPercent = marketDiscountPercent,
        marketChannel = DBOrderMarketChanel.valueOf(marketChannel.name),
        distanceToStartAddress = distanceToStartAddress,
        distanceWayTime = distanceWayTime,
        timeToStartAddress = timeToStartAddress,
        startAddressDate = startAddressDate,
        driverStartAddressDate = driverStartAddressDate,
        startAddressFull = startAddressFull,
        startAddressShort = startAddressShort,
        stopAddress = stopAddress,
        finishAddress = finishAddress,
        startAddressZoneId = startAddressZoneId,
        stopAddressZoneIds = stopAddressZoneIds,
        finishAddressZoneId = finishAddressZoneId,
        route = route.map { it.toDBRoutePoint() },
        isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
        isCountryOrder = isCountryOrder,
        isBetweenCityOrder = isBetweenCityOrder,
        isHourlyOrder = isHourlyOrder,
        isPrizeOrder = isPrizeOrder,
        isMobileAppOrder = isMobileAppOrder,
        isSpecialEquipmentOrder = isSpecialEquipmentOrder,
        specialEquipmentId = specialEquipmentId,
        specialEquipmentTypeId = specialEquipmentTypeId,
        specialEquipmentComment = specialEquipmentComment,
        isBorderOrder = isBorderOrder,
        borderOrderGuid = borderOrderGuid,
        isAuctionOrder = isAuctionOrder,
        creationWay = DBOrderCreationWay.valueOf(creationWay.name),
        comment = comment,
        distanceWay = distanceWay,
        costForDriver = costForDriver,
        acceptDate = acceptDate,
        isHandSum = isHandSum,
        flightNumber = flightNumber,
        useLeaseContract = useLeaseContract,
        serverTimeOffset = serverTimeOffset,
        isCombineOrder = isCombineOrder,
        useSeparateAccount = useSeparateAccount,
        costFreeze = costFreeze,
    )
}

/**
 * Converts one part of a combined order into its own row. The row is linked to its parent through
 * parentId, taken from combineOrderId, and positioned by partIndex. Two client ids are kept:
 * clientId takes the entityClientId passed in, while clientRemoteId keeps the clientId from the
 * response. A null tariffId is stored as 0. The response sum lands in totalSum, startAddressFull
 * in startAddress and startAddressShort in shortSourceAddress. Both paymentSystem and
 * paymentPaySystem are filled from the same response paymentSystem.
 */
fun OrderPartResponse.toCurrentCombineOrderPartEntity(
    combineOrderId: Long,
    partIndex: Int,
    entityClientId: Long,
): CurrentCombineOrderPartEntity = CurrentCombineOrderPartEntity(
    remoteId = orderId,
    parentId = combineOrderId,
    status = DBOrderStatus.valueOf(status.name),
    clientGroupId = clientGroupId,
    clientGroupName = clientGroupName,
    clientName = clientName,
    customerName = customerName,
    passengerName = passengerName,
    customerPhone = customerPhone,
    smsStatus = DBOrderClientSmsStatus.valueOf(smsStatus.name),
    callStatus = DBOrderClientCallStatus.valueOf(callStatus.name),
    startAddressDate = startAddressDate,
    startAddress = startAddressFull,
    stopAddress = stopAddress,
    finishAddress = finishAddress,
    route = route.map { it.toDBRoutePoint() },
    comment = comment,
    flightNumber = flightNumber,
    useLeaseContract = useLeaseContract,
    shortSourceAddress = startAddressShort,
    useSeparateAccount = useSeparateAccount,
    startAddressId = startAddressId,
    finishAddressId = finishAddressId,
    tariffId = tariffId ?: 0,
    stopIds = stopIds,
    stopZoneIds = stopZoneIds,
    startAddressZoneId = startAddressZoneId,
    finishAddressZoneId = finishAddressZoneId,
    attributesSum = attributesSum,
    attributesPercent = attributesPercent,
    attributeNames = attributeNames,
    sourceDistCountry = sourceDistCountry,
    clientDisplayName = clientDisplayName,
    clientBalance = clientBalance,
    clientBonusBalance = clientBonusBalance,
    totalSum = sum,
    cashlessSum = cashlessSum,
    bonusSumRounding = bonusSumRounding,
    maxBonusSum = maxBonusSum,
    clientCommentForDriver = clientCommentForDriver,
    startUdsName = startUdsName,
    discountName = discountName,
    startUdsId = startUdsId,
    discountId = discountId,
    useBonusSumRounding = useBonusSumRounding,
    clientUseMinBalance = clientUseMinBalance,
    clientUseBankCard = clientUseBankCard,
    isCashless = isCashless,
    clientUseMaxBonus = clientUseMaxBonus,
    canUseBonus = canUseBonus,
    useMaxBonusSum = useMaxBonusSum,
    isUsedMaxBonusPercent = isUsedMaxBonusPercent,
    maxBonusPercent = maxBonusPercent,
    cashSum = cashSum,
    needWaitPayment = needWaitPayment,
    waitPayTimeout = waitPayTimeout,
    fiscalStatus = fiscalStatus,
    fiscalOperationsDenied = fiscalOperationsDenied,
    discountCardName = discountCardName,
    taxmZonesSum = taxmZonesSum,
    taxmTotalDiscSum = taxmTotalDiscSum,
    taxmTotalDiscPercent = taxmTotalDiscPercent,
    isPrior = isPrior,
    isBackFree = isBackFree,
    isCountry = isCountry,
    isInterCity = isInterCity,
    isHourly = isHourly,
    showSourceTime = showSourceTime,
    paymentSystem = DBOrderPaymentSystem.valueOf(paymentSystem.name),
    taximeterExtraInfo = taximeterExtraInfo,
    driverCanChatWithClient = driverCanChatWithClient,
    chatClientMaxReadMessageId = chatClientMaxReadMessageId,
    startWaitDate = startWaitDate,
    taximeterState = taximeterState,
    useAutoPayment = useAutoPayment,
    fastAutoPaymentEnabled = fastAutoPaymentEnabled,
    autoPaymentStatus = autoPaymentStatus,
    paymentPaySystem = DBOrderPaymentSystem.valueOf(paymentSystem.name),
    email = email,
    qrCodeStatus = qrCodeStatus,
    qrCode = qrCode,
    tripCalcState = tripCalcState,
    useClientAgreement = useClientAgreement,
    statusDate = statusDate,
    driverStartAddressDate = driverStartAddressDate,
    creationWay = when (creationWay) {
        // Unlike the other enums in this file, creation way is mapped with an explicit exhaustive
        // when instead of valueOf. If a constant is added to OrderCreationWayResponse, this mapper
        // stops compiling until a branch is added, rather than failing at run time.
        OrderCreationWayResponse.DAILY_ORDER -> DBOrderCreationWay.DAILY_ORDER
        OrderCreationWayResponse.COMMON_API -> DBOrderCreationWay.COMMON_API
        OrderCreationWayResponse.MARKET -> DBOrderCreationWay.MARKET
        OrderCreationWayResponse.UNKNOWN -> DBOrderCreationWay.UNKNOWN
        OrderCreationWayResponse.SMS -> DBOrderCreationWay.SMS
        OrderCreationWayResponse.TAXOPHONE -> DBOrderCreationWay.TAXOPHONE
        OrderCreationWayResponse.TMT_API -> DBOrderCreationWay.TMT_API
        OrderCreationWayResponse.OPERATOR -> DBOrderCreationWay.OPERATOR
        OrderCreationWayResponse.DRIVER -> DBOrderCreationWay.DRIVER
    },
    partIndex = partIndex,
    clientId = entityClientId,
    bonusSum = bonusSum,
    clientRemoteId = clientId,
    bankCardSum = bankCardSum,
    isStartAddressDateEnabledForNotPreOrder = isStartAddressDateEnabledForNotPreOrder,
    costForDriver = costForDriver,
    costFreeze = costFreeze,
)

/**
 * Flattens a domain route point into the stored form. The nested mapPoint is spread into separate
 * address, latitude and longitude fields, and the point type is converted with toDBRoutePointType.
 * The id is copied as is.
 */
fun RoutePoint.toDBRoutePoint() = DBRoutePoint(
    id = id,
    type = type.toDBRoutePointType(),
    address = mapPoint.address,
    latitude = mapPoint.latitude,
    longitude = mapPoint.longitude,
)

/**
 * Copies one average-speed interval from the settings response into its database form, field for
 * field, with no range checks. The day, start minute and speed are stored exactly as received.
 */
fun OrderSettingAvgSpeedIntervalResponse.toDBAvgSpeedInterval(): DBOrderAvgSpeedInterval {
    // Used by toOrderSettingsEntity once for each element of avgSpeedRules.speedIntervals, so the
    // stored list has the same length and order as the response list.
    return DBOrderAvgSpeedInterval(
        dayOfWeek = dayOfWeek,
        startTimeMinuteOfDay = startTimeMinuteOfDay,
        avgSpeed = avgSpeed
    )
}

/**
 * Converts a route point type into the database type used inside DBRoutePoint. Stop is the only
 * case that carries data, and its index is passed straight to the database Stop.
 */
fun RoutePointType.toDBRoutePointType(): DBRoutePointType {
    // The when has no else branch, so it stays exhaustive only while RoutePointType has exactly
    // these three cases. Adding a case makes this function fail to compile until the case is
    // handled here.
    return when (this) {
        // Start and Finish are matched by equality without is, so they are single objects. Stop is
        // matched by type, because each stop is an instance holding its own index.
        RoutePointType.Start -> DBRoutePointType.Start
        is RoutePointType.Stop -> DBRoutePointType.Stop(index)
        // Finish, like Start, carries no index, so nothing else is copied for it.
        RoutePointType.Finish -> DBRoutePointType.Finish
    }
}

/**
 * Gives the string form of a route point type that is written to the way point table. Unlike
 * toDBRoutePointType, this drops the stop index; toCurrentOrderWayPointEntity stores the index in
 * its own field.
 */
fun RoutePointType.toDBWayPointType(): String {
    // Every stop maps to the same string whatever its index. For example, both Stop(1) and Stop(3)
    // give "STOP", and the two rows can be told apart only by their index field.
    return when (this) {
        // These strings are what the stored type column holds, so changing one changes what any
        // code that reads these rows back compares against.
        RoutePointType.Start -> "START"
        is RoutePointType.Stop -> "STOP"
        // Finish becomes "FINISH", which completes the three strings this function can return.
        RoutePointType.Finish -> "FINISH"
    }
}

/**
 * Builds a way point row for the order whose id is passed in; the order id is not read from the
 * WayPoint. The type is stored as a string through toDBWayPointType, and the stop number goes in
 * its own index field. For a Stop, index is that stop's index, and for Start and Finish it is 0.
 * For example, Stop(2) gives type "STOP" and index 2, while Finish gives "FINISH" and index 0. The
 * cast inside the Stop branch cannot fail, because that branch runs only when type is a Stop.
 */
fun WayPoint.toCurrentOrderWayPointEntity(orderId: Int): CurrentOrderWayPointEntity = CurrentOrderWayPointEntity(
    orderId = orderId,
    remoteId = remoteId,
    type = type.toDBWayPointType(),
    index = when (type) {
        is RoutePointType.Stop -> (type as RoutePointType.Stop).index
        else -> 0
    },
    passed = passed,
)

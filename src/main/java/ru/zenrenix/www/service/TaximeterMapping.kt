/*
 * Converts between the app's order, route, city, fiscal, tariff-button, payment and combined-order
 * models and the taximeter presentation models, mostly through extension functions that copy
 * fields one by one. Most types convert in one direction only: OrderData, OrderListItem and
 * CurrentCombineOrderPartEntity each become a TaximeterOrderInfo. Route points, fiscal operations
 * and combined orders have converters in both directions. No state is shared, and each function
 * reads only its receiver and arguments. Many converters assert non-null with !!, so a null in one
 * of those source fields throws NullPointerException during conversion instead of producing a
 * partial object.
 */
package ru.zenrenix.www.service

import ru.zenrenix.www.OrderList
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.core.data.database.converter.map.DBRoutePoint
import ru.zenrenix.www.core.data.database.converter.order.DBOrderPaymentSystem
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.database.entity.order.CurrentCombineOrderPartEntity
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeterTariffScriptButton
import ru.zenrenix.www.core.presentation.taximeter.FiscalOperationStatusEnum
import ru.zenrenix.www.core.presentation.taximeter.PaymentSystemType
import ru.zenrenix.www.core.presentation.taximeter.TaximeterAddCostSettings
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCity
import ru.zenrenix.www.core.presentation.taximeter.TaximeterCombineOrder
import ru.zenrenix.www.core.presentation.taximeter.TaximeterFiscalInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterMapPoint
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderPartSums
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.core.presentation.taximeter.TaximeterPaymentInfo
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoint
import ru.zenrenix.www.core.presentation.taximeter.TaximeterRoutePoints
import ru.zenrenix.www.core.presentation.taximeter.TaximeterTariffButton
import ru.zenrenix.www.misc.City
import ru.zenrenix.www.misc.OrderData
import ru.zenrenix.www.misc.PaymentInfo
import ru.zenrenix.www.misc.RoutePoint
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.misc.TariffButton
import ru.zenrenix.www.misc.TariffButtons
import ru.zenrenix.www.printer.FiscalOperation

/**
 * Copies an OrderData into a TaximeterOrderInfo field by field; blockCalcAndUseOperSum is the only
 * value taken from the caller rather than the receiver. Ten source fields are forced non-null with
 * !!, among them source, clientName, fiscalStatus, paymentPaySystem and factStopDurations, so a
 * missing one throws NullPointerException before the constructor is called. A few values are
 * renamed on the way: waitPayType becomes needWaitPayment, backFree becomes isBackFree and
 * attributes becomes attributesLegacy.
 */
fun OrderData.toTaximeterOrderInfo(blockCalcAndUseOperSum: Boolean): TaximeterOrderInfo {
    // attributes, stops and stopZones go through toList(), so the result holds its own list rather
    // than the receiver's collection. combinedOrders is converted entry by entry and throws if any
    // entry is null.
    return TaximeterOrderInfo(
        id = id,
        source = source!!,
        shortSourceAddress = shortSourceAddress!!,
        isShowSourceTime = isShowSourceTime,
        sourcePointDescription = sourcePointDescription!!,
        destPointDescription = destPointDescription!!,
        clientEmail = clientEmail,
        cashless = cashless,
        costForDriver = costForDriver,
        isCombinedOrders = isCombinedOrders,
        route = route,
        clientType = clientType,
        useFiscalization = useFiscalization,
        fiscalStatus = fiscalStatus!!,
        borderGUID = borderGUID,
        tariffID = tariffID,
        creatorTaxiMarketId = creatorTaxiMarketId,
        creatorTaxiMarketType = creatorTaxiMarketType,
        marketTariffId = marketTariffId,
        marketDiscountSum = marketDiscountSum,
        marketDiscountPercent = marketDiscountPercent,
        orderParamName = orderParamName,
        orderParamSum = orderParamSum,
        orderParamPercent = orderParamPercent,
        isHourly = isHourly,
        isCountry = isCountry,
        isPrior = isPrior,
        marketCity = marketCity,
        clientId = clientId,
        customer = customer,
        clientName = clientName!!,
        clientNumber = clientNumber,
        clientGroupId = clientGroupId,
        clientGroupName = clientGroupName,
        creationWay = creationWay!!,
        passenger = passenger,
        udsId = udsId,
        udsName = udsName,
        discountCardName = discountCardName,
        canUseBonus = canUseBonus,
        cashSum = cashSum,
        cashlessSum = cashlessSum,
        bonusSum = bonusSum,
        clientUseBonus = clientUseBonus,
        clientBonusBalance = clientBonusBalance,
        clientBalance = clientBalance,
        clientMinBalance = clientMinBalance,
        clientUseMinBalance = clientUseMinBalance,
        sourceAddress = sourceAddress,
        destAddress = destAddress,
        attributesLegacy = attributes.toList(),
        stops = stops.toList(),
        sourceZoneId = sourceZoneId,
        destZoneId = destZoneId,
        stopZones = stopZones.toList(),
        discountId = discountId,
        discountName = discountName!!,
        yandexCreditCardPayment = yandexCreditCardPayment,
        sourceTime = sourceTime,
        useMaxBonusSum = useMaxBonusSum,
        maxBonusSum = maxBonusSum,
        useBonusSumRounding = useBonusSumRounding,
        bonusSumRounding = bonusSumRounding,
        useMaxBonusPercent = useMaxBonusPercent,
        maxBonusPercent = maxBonusPercent,
        marketChannel = marketChannel,
        marketBonusSum = marketBonusSum,
        isPrizeOrder = isPrizeOrder,
        isBorderOrder = isBorderOrder,
        isPersonalOrder = isPersonalOrder,
        finishTime = finishTime,
        clientRating = clientRating,
        clientUseBankCard = clientUseBankCard,
        flightNumber = flightNumber,
        intercity = intercity,
        existExtra37 = existExtra37,
        needWaitPayment = waitPayType,
        waitPayTimeout = waitPayTimeout,
        clientAbsent = clientAbsent,
        creatorTaxiName = creatorTaxiName,
        clientPhone = clientPhone,
        comments = comments,
        amount = amount,
        marketFixedSum = marketFixedSum,
        counterTariff = counterTariff,
        crewCanGetOrder = crewCanGetOrder,
        clientSmsStatus = clientSmsStatus,
        callBackToClientState = callBackToClientState,
        timeOffset = timeOffset,
        avgTimeOfSource = avgTimeOfSource,
        distFromCrew = distFromCrew,
        orderBundleId = orderBundleId,
        orderBundleTypeId = orderBundleTypeId,
        orderBundleComment = orderBundleComment,
        hasChatMessages = hasChatMessages,
        orderAttributes = orderAttributes,
        useLeaseContract = useLeaseContract,
        clientInfo = clientInfo,
        paymentSystem = paymentPaySystem!!,
        isAuction = isAuction,
        sourceDistCountry = sourceDistCountry,
        taxmZonesSum = taxmZonesSum,
        taxmTotalDiscSum = taxmTotalDiscSum,
        taxmTotalDiscPercent = taxmTotalDiscPercent,
        isBackFree = backFree,
        blockAmount = blockAmount,
        handSum = handSum,
        minHandSum = minHandSum,
        operSum = operSum,
        phone = phone,
        factSourceAddress = factSourceAddress,
        factStops = factStops,
        factStopDurations = factStopDurations!!,
        factDestAddress = factDestAddress,
        startTime = startTime,
        startNavigatorForAcceptedOrder = startNavigatorForAcceptedOrder,
        startAutomaticForInsideOrder = startAutomaticForInsideOrder,
        combinedOrders = combinedOrders.toTaximeterCombineOrderList(),
        blockCalcAndUseOperSum = blockCalcAndUseOperSum,
    )
}

/**
 * Builds a TaximeterOrderInfo from a list item with the same non-null assertions as the OrderData
 * version, except factStopDurations, but with a narrower set of fields. Fact addresses and stops,
 * hand, oper and block sums, discount totals, start time and the navigator and automatic flags are
 * not passed, so they take the constructor's defaults. finishTime is converted with toLong(), and
 * taxmZonesSum is read from taximeterZonesSum.
 */
fun OrderListItem.toTaximeterOrderInfo(): TaximeterOrderInfo = TaximeterOrderInfo(
    id = id,
    source = source!!,
    shortSourceAddress = shortSourceAddress!!,
    isShowSourceTime = isShowSourceTime,
    sourcePointDescription = sourcePointDescription!!,
    destPointDescription = destPointDescription!!,
    clientEmail = clientEmail,
    cashless = cashless,
    costForDriver = costForDriver,
    isCombinedOrders = isCombinedOrders,
    route = route,
    clientType = clientType,
    useFiscalization = useFiscalization,
    fiscalStatus = fiscalStatus!!,
    borderGUID = borderGUID,
    tariffID = tariffID,
    creatorTaxiMarketId = creatorTaxiMarketId,
    creatorTaxiMarketType = creatorTaxiMarketType,
    marketTariffId = marketTariffId,
    marketDiscountSum = marketDiscountSum,
    marketDiscountPercent = marketDiscountPercent,
    orderParamName = orderParamName,
    orderParamSum = orderParamSum,
    orderParamPercent = orderParamPercent,
    isHourly = isHourly,
    isCountry = isCountry,
    isPrior = isPrior,
    marketCity = marketCity,
    clientId = clientId,
    customer = customer,
    clientName = clientName!!,
    clientNumber = clientNumber,
    clientGroupId = clientGroupId,
    clientGroupName = clientGroupName,
    creationWay = creationWay!!,
    passenger = passenger,
    udsId = udsId,
    udsName = udsName,
    discountCardName = discountCardName,
    canUseBonus = canUseBonus,
    cashSum = cashSum,
    cashlessSum = cashlessSum,
    bonusSum = bonusSum,
    clientUseBonus = clientUseBonus,
    clientBonusBalance = clientBonusBalance,
    clientBalance = clientBalance,
    clientMinBalance = clientMinBalance,
    clientUseMinBalance = clientUseMinBalance,
    sourceAddress = sourceAddress,
    destAddress = destAddress,
    attributesLegacy = attributes.toList(),
    stops = stops.toList(),
    sourceZoneId = sourceZoneId,
    destZoneId = destZoneId,
    stopZones = stopZones.toList(),
    discountId = discountId,
    discountName = discountName!!,
    yandexCreditCardPayment = yandexCreditCardPayment,
    sourceTime = sourceTime,
    useMaxBonusSum = useMaxBonusSum,
    maxBonusSum = maxBonusSum,
    useBonusSumRounding = useBonusSumRounding,
    bonusSumRounding = bonusSumRounding,
    useMaxBonusPercent = useMaxBonusPercent,
    maxBonusPercent = maxBonusPercent,
    marketChannel = marketChannel,
    marketBonusSum = marketBonusSum,
    isPrizeOrder = isPrizeOrder,
    isBorderOrder = isBorderOrder,
    isPersonalOrder = isPersonalOrder,
    finishTime = finishTime.toLong(),
    clientRating = clientRating,
    clientUseBankCard = clientUseBankCard,
    flightNumber = flightNumber,
    intercity = intercity,
    existExtra37 = existExtra37,
    needWaitPayment = waitPayType,
    waitPayTimeout = waitPayTimeout,
    clientAbsent = clientAbsent,
    creatorTaxiName = creatorTaxiName,
    clientPhone = clientPhone,
    comments = comments,
    amount = amount,
    marketFixedSum = marketFixedSum,
    counterTariff = counterTariff,
    crewCanGetOrder = crewCanGetOrder,
    clientSmsStatus = clientSmsStatus,
    callBackToClientState = callBackToClientState,
    timeOffset = timeOffset,
    avgTimeOfSource = avgTimeOfSource,
    distFromCrew = distFromCrew,
    orderBundleId = orderBundleId,
    orderBundleTypeId = orderBundleTypeId,
    orderBundleComment = orderBundleComment,
    hasChatMessages = hasChatMessages,
    orderAttributes = orderAttributes,
    useLeaseContract = useLeaseContract,
    clientInfo = clientInfo,
    paymentSystem = paymentPaySystem!!,
    isAuction = isAuction,
    taxmZonesSum = taximeterZonesSum,
    combinedOrders = combinedOrders.toTaximeterCombineOrderList(),
)

/**
 * Only lat and lon are copied onto a fresh MapPoint; anything else it holds keeps the value its
 * no-argument constructor gives.
 */
fun TaximeterMapPoint.toMapPoint(): TMDriverClasses.MapPoint = TMDriverClasses.MapPoint().also {
    it.lat = lat
    it.lon = lon
}

/**
 * Only lat and lon are carried over, so a RoutePoint sent through toTaximeterRoutePoint and back
 * comes out without its name and time.
 */
fun TaximeterRoutePoint.toRoutePoint(): RoutePoint = RoutePoint().also {
    it.lat = lat
    it.lon = lon
}

/**
 * Each of these list helpers maps element by element, keeping order and size; an empty list gives
 * an empty list.
 */
fun getCities(list: List<City>): List<TaximeterCity> = list.map { it.toTaximeterCity() }

fun getPoints(list: List<TaximeterMapPoint>): List<TMDriverClasses.MapPoint> = list.map { it.toMapPoint() }

fun getRoutePoints(list: List<TaximeterRoutePoint>): List<RoutePoint> =
    list.map { it.toRoutePoint() }

/**
 * Unlike getRoutePoints, this direction keeps each point's name and time as well as its
 * coordinates.
 */
fun getTaximeterRoutePoints(list: List<RoutePoint>): List<TaximeterRoutePoint> =
    list.map { it.toTaximeterRoutePoint() }

/**
 * Copies id and name, and rebuilds each of the city's points as a new TaximeterMapPoint from its
 * lat and lon.
 */
fun City.toTaximeterCity(): TaximeterCity = TaximeterCity(
    id = id,
    name = name,
    points = points.map {
        TaximeterMapPoint(
            lat = it.lat,
            lon = it.lon,
        )
    },
)

/**
 * The arguments are positional, so their order must match the TaximeterRoutePoint constructor:
 * lat, lon, name, time.
 */
fun RoutePoint.toTaximeterRoutePoint(): TaximeterRoutePoint =
    TaximeterRoutePoint(lat, lon, name, time)

/**
 * Passes the stored point's latitude, longitude and address to the first three constructor
 * positions; no time is given, so the fourth parameter takes its default.
 */
fun DBRoutePoint.toTaximeterRoutePoint(): TaximeterRoutePoint =
    TaximeterRoutePoint(latitude, longitude, address)

/**
 * Fills a new FiscalOperation through its mutable properties. toTaximeterFiscalInfo copies the
 * same 26 fields back, so a fiscal field added on one side must be added to both converters or it
 * is lost on a round trip.
 */
fun TaximeterFiscalInfo.toFiscalInfo(): FiscalOperation = FiscalOperation().also {
    it.fiscSuccess = fiscSuccess
    it.orderId = orderId
    it.kind = kind
    it.completeTime = completeTime
    it.taxation = taxation
    it.taxSum = taxSum
    it.taxRate = taxRate
    it.commodityName = commodityName
    it.organizationVatin = organizationVatin
    it.organizationName = organizationName
    it.organizationAddress = organizationAddress
    it.ofdVatin = ofdVatin
    it.ofdName = ofdName
    it.fnsUrl = fnsUrl
    it.operatorName = operatorName
    it.registrationNumber = registrationNumber
    it.fiscalNumber = fiscalNumber
    it.serialNumber = serialNumber
    it.shiftNumber = shiftNumber
    it.checkNumber = checkNumber
    it.fiscalDocumentSign = fiscalDocumentSign
    it.fiscalDocumentNumber = fiscalDocumentNumber
    it.clientEmail = clientEmail
    it.clientPhone = clientPhone
    it.receiptUrl = receiptUrl
    it.printCheckData = printCheckData
}

/**
 * Inverse of toFiscalInfo, built with named arguments so the declaration order of
 * TaximeterFiscalInfo's parameters does not matter here.
 */
fun FiscalOperation.toTaximeterFiscalInfo(): TaximeterFiscalInfo = TaximeterFiscalInfo(
    fiscSuccess = fiscSuccess,
    orderId = orderId,
    kind = kind,
    completeTime = completeTime,
    taxation = taxation,
    taxSum = taxSum,
    taxRate = taxRate,
    commodityName = commodityName,
    organizationVatin = organizationVatin,
    organizationName = organizationName,
    organizationAddress = organizationAddress,
    ofdVatin = ofdVatin,
    ofdName = ofdName,
    fnsUrl = fnsUrl,
    operatorName = operatorName,
    registrationNumber = registrationNumber,
    fiscalNumber = fiscalNumber,
    serialNumber = serialNumber,
    shiftNumber = shiftNumber,
    checkNumber = checkNumber,
    fiscalDocumentSign = fiscalDocumentSign,
    fiscalDocumentNumber = fiscalDocumentNumber,
    clientEmail = clientEmail,
    clientPhone = clientPhone,
    receiptUrl = receiptUrl,
    printCheckData = printCheckData,
)

/**
 * A null entry in TariffButtons becomes a default TaximeterTariffButton instead of being dropped,
 * so the result has one button per slot and each keeps its index. For example, A, null, C gives
 * three buttons with a default one in the middle.
 */
fun toTaximeterTariffButton(buttons: TariffButtons): List<TaximeterTariffButton> = buttons.map {
    it?.toTaximeterTariffButton() ?: TaximeterTariffButton()
}

/**
 * Copies the six display and click properties of a tariff button; the return type is inferred as
 * TaximeterTariffButton.
 */
fun TariffButton.toTaximeterTariffButton() = TaximeterTariffButton(
    code = code,
    text = text,
    iconName = iconName,
    isVisible = isVisible,
    isEnabled = isEnabled,
    isLongClick = isLongClick,
)

/**
 * Several database statuses collapse into one state: CANCELED and WAIT_REMOVING give None,
 * ACCEPTED and MOVE_TO_ADDRESS give Accepted, and CLIENT_INSIDE and CALCULATED give Inside. The
 * else branch sends every status not listed to None, so the mapping cannot be reversed, and a new
 * DBOrderStatus value becomes None until it gets its own branch.
 */
fun DBOrderStatus.toTaximeterOrderState(): TaximeterOrderState = when (this) {
    DBOrderStatus.NEW -> TaximeterOrderState.NewOrder
    DBOrderStatus.CANCELED -> TaximeterOrderState.None
    DBOrderStatus.ACCEPTED -> TaximeterOrderState.Accepted
    DBOrderStatus.CLIENT_INSIDE -> TaximeterOrderState.Inside
    DBOrderStatus.WAIT_REMOVING -> TaximeterOrderState.None
    DBOrderStatus.WAIT_ACCEPT -> TaximeterOrderState.Confirmed
    DBOrderStatus.CALCULATED -> TaximeterOrderState.Inside
    DBOrderStatus.AT_PLACE -> TaximeterOrderState.AtPlace
    DBOrderStatus.MOVE_TO_ADDRESS -> TaximeterOrderState.Accepted

    else -> TaximeterOrderState.None
}

/**
 * Builds a TaximeterOrderInfo for one part of a combined order from its stored entity. id comes
 * from remoteId, useFiscalization is the negation of fiscalOperationsDenied, and both amount and
 * operSum are set from sum. handSum is the only value supplied by the caller. startWaitDate is
 * passed as it is and also as epoch milliseconds through toEpochMilli. Fields not named here take
 * the constructor's defaults.
 */
fun CurrentCombineOrderPartEntity.toTaximeterOrderInfo(
    isHandSum: Boolean,
): TaximeterOrderInfo = TaximeterOrderInfo(
    id = remoteId,
    cashless = isCashless,
    costForDriver = costForDriver,
    route = TaximeterRoutePoints().apply {
        // The points are converted and added before the indexing loop below runs, so that loop
        // sees the full route; for a three-point route the positions become 0, 1 and 2.
        addAll(this@toTaximeterOrderInfo.route.map { it.toTaximeterRoutePoint() })
        // each point gets its index in the route and the id of the order it belongs to
        forEachIndexed { index, taximeterRoutePoint ->
            taximeterRoutePoint.position = index
            taximeterRoutePoint.orderId = remoteId
        }
    },
    useFiscalization = !fiscalOperationsDenied,
    fiscalStatus = FiscalOperationStatusEnum.value(fiscalStatus),
    tariffID = tariffId,
    orderParamName = attributeNames,
    orderParamSum = attributesSum,
    orderParamPercent = attributesPercent,
    isHourly = isHourly,
    isCountry = isCountry,
    isPrior = isPrior,
    clientId = clientId.toInt(),
    customer = customerName,
    clientName = clientName,
    passenger = passengerName,
    udsId = startUdsId,
    udsName = startUdsName,
    discountCardName = discountCardName,
    canUseBonus = canUseBonus,
    cashSum = cashSum,
    cashlessSum = cashlessSum,
    bonusSum = bonusSum,
    clientUseBonus = clientUseMaxBonus,
    clientBonusBalance = clientBonusBalance,
    clientBalance = clientBalance,
    clientMinBalance = clientMinBalance,
    clientUseMinBalance = clientUseMinBalance,
    sourceAddress = startAddress,
    destAddress = finishAddress,
    discountId = discountId,
    discountName = discountName,
    useMaxBonusSum = useMaxBonusSum,
    maxBonusSum = maxBonusSum,
    useBonusSumRounding = useBonusSumRounding,
    bonusSumRounding = bonusSumRounding,
    useMaxBonusPercent = isUsedMaxBonusPercent,
    maxBonusPercent = maxBonusPercent,
    clientUseBankCard = clientUseBankCard,
    flightNumber = flightNumber,
    needWaitPayment = needWaitPayment,
    waitPayTimeout = waitPayTimeout,
    clientPhone = customerPhone,
    comments = clientCommentForDriver,
    amount = sum,
    paymentSystem = when (paymentSystem) {
        // This when has no else branch, so it must name every DBOrderPaymentSystem value. Adding a
        // value there stops this file from compiling until the value gets a PaymentSystemType
        // branch here.
        DBOrderPaymentSystem.UNKNOWN -> PaymentSystemType.Unknown
        DBOrderPaymentSystem.BANK_CARD -> PaymentSystemType.BankCard
        DBOrderPaymentSystem.GOOGLE_PAY -> PaymentSystemType.GooglePay
        DBOrderPaymentSystem.APPLE_PAY -> PaymentSystemType.ApplePay
        DBOrderPaymentSystem.QR_CODE -> PaymentSystemType.QRCode
    },
    sourceDistCountry = sourceDistCountry,
    taxmZonesSum = taxmZonesSum,
    taxmTotalDiscSum = taxmTotalDiscSum,
    taxmTotalDiscPercent = taxmTotalDiscPercent,
    isBackFree = isBackFree,
    handSum = isHandSum,
    operSum = sum,
    useSeparateAccount = useSeparateAccount,
    taximeterExtraInfo = taximeterExtraInfo,
    driverCanChatWithClient = driverCanChatWithClient,
    chatClientMaxReadMessageId = chatClientMaxReadMessageId,
    taximeterState = taximeterState,
    useAutoPayment = useAutoPayment,
    autoPaymentStatus = autoPaymentStatus,
    fastAutoPaymentEnabled = fastAutoPaymentEnabled,
    qrCodeStatus = qrCodeStatus,
    tripCalcState = tripCalcState,
    useClientAgreement = useClientAgreement,
    qrCode = qrCode,
    startWaitDate = startWaitDate,
    startWaitDateInMillis = startWaitDate.toEpochMilli(),
    orderBankCardSum = bankCardSum,
    partIndex = partIndex,
    startAddressId = startAddressId,
)

/**
 * Only the part's totalSum is carried over; every other TaximeterInfo field keeps its default.
 */
fun CurrentCombineOrderPartEntity.toTaximeterInfo(): TaximeterInfo = TaximeterInfo(
    sum = totalSum,
)

/**
 * The action lambda reads listener when it is invoked, not when the button is built, and passes
 * null as the click argument.
 */
fun TMDriverClasses.ListItem.toScriptButton(): AppTaximeterTariffScriptButton {
    return AppTaximeterTariffScriptButton(
        name = name,
        isLongClickable = longClicked,
        action = { listener.onClick(null) },
    )
}

/**
 * Drops items whose name is empty or only whitespace, and items with no listener, keeping the
 * order of the rest. For example, items named "Pay" and "  ", plus a named item with a null
 * listener, yield one button, "Pay".
 */
fun ArrayList<TMDriverClasses.ListItem>.toScriptButtonList(): List<AppTaximeterTariffScriptButton> {
    return filter { it.name.isNotBlank() && it.listener != null }
        .map { it.toScriptButton() }
}

/**
 * Every entry is forced non-null with !!, so a null entry throws NullPointerException and no
 * partial list is returned.
 */
fun OrderList.toTaximeterCombineOrderList(): List<TaximeterCombineOrder> =
    list.map { it!!.toTaximeterCombineOrder() }

/**
 * Nine fields are asserted non-null with !!, while comments alone falls back to an empty string
 * when null.
 */
fun OrderListItem.toTaximeterCombineOrder(): TaximeterCombineOrder {
    // stops is copied into a new list, so the combine order does not share the item's stops array.
    return TaximeterCombineOrder(
        id = id,
        clientGroupId = clientGroupId,
        clientSmsStatus = clientSmsStatus,
        callBackToClientState = callBackToClientState,
        sourceTime = sourceTime,
        clientNumber = clientNumber!!,
        clientPhone = clientPhone!!,
        clientName = clientName!!,
        customer = customer!!,
        passenger = passenger!!,
        clientGroupName = clientGroupName!!,
        comments = comments ?: "",
        sourceAddress = sourceAddress!!,
        source = source!!,
        destAddress = destAddress!!,
        stops = stops.toList(),
        route = route,
    )
}

/**
 * Reverses toTaximeterCombineOrder onto a fresh OrderListItem; fields outside these seventeen keep
 * the values from the no-argument constructor. A null comment that the forward conversion turned
 * into an empty string comes back as an empty string, not as null.
 */
fun TaximeterCombineOrder.toOrderListItem(): OrderListItem = OrderListItem().also {
    it.id = id
    it.clientSmsStatus = clientSmsStatus
    it.callBackToClientState = callBackToClientState
    it.sourceTime = sourceTime
    it.clientNumber = clientNumber
    it.clientPhone = clientPhone
    it.clientName = clientName
    it.customer = customer
    it.passenger = passenger
    it.clientGroupId = clientGroupId
    it.clientGroupName = clientGroupName
    it.comments = comments
    it.sourceAddress = sourceAddress
    it.source = source
    it.destAddress = destAddress
    // stops is turned back into an array, the form in which OrderListItem holds it.
    it.stops = stops.toTypedArray()
    it.route = route
}

/**
 * isCanEdit is always true. isChanged is true when any compared value differs from oldPartSums.
 * For example, if only cashSum moves from 100 to 150, isChanged is true. The bank card value in
 * the result, and in the comparison, is orderBankCardSum.
 */
fun TaximeterOrderInfo.toTaximeterOrderPartSums(
    oldPartSums: TaximeterOrderPartSums,
    orderData: TaximeterOrderInfo,
    bankCardSum: Float,
): TaximeterOrderPartSums = TaximeterOrderPartSums(
    isNotEmpty = true,
    canUseBonus = canUseBonus,
    cashSum = cashSum,
    cashlessSum = cashlessSum,
    cashless = cashless,
    bonusSum = bonusSum,
    bankCardSum = orderBankCardSum,
    clientUseMaxBonus = clientUseBonus,
    clientBonusBalance = clientBonusBalance,
    clientBalance = clientBalance,
    clientMinBalance = clientMinBalance,
    clientUseMinBalance = clientUseMinBalance,
    useMaxBonusSum = useMaxBonusSum,
    maxBonusSum = maxBonusSum,
    useBonusSumRounding = useBonusSumRounding,
    bonusSumRounding = bonusSumRounding,
    needRecalcSums = oldPartSums.canUseBonus != canUseBonus
            || oldPartSums.cashSum != cashSum
            || oldPartSums.cashlessSum != cashlessSum
            || oldPartSums.cashless != cashless
            || oldPartSums.bonusSum != bonusSum
            || oldPartSums.bankCardSum != orderBankCardSum
            || oldPartSums.clientUseMaxBonus != clientUseBonus
            || oldPartSums.clientBonusBalance != clientBonusBalance
            || oldPartSums.clientBalance != clientBalance
            || oldPartSums.clientMinBalance != clientMinBalance
            || oldPartSums.clientUseMinBalance != clientUseMinBalance
            || oldPartSums.useMaxBonusSum != useMaxBonusSum
            || oldPartSums.maxBonusSum != maxBonusSum
            || oldPartSums.useBonusSumRounding != useBonusSumRounding
            || oldPartSums.bonusSumRounding != bonusSumRounding
            || oldPartSums.useMaxBonusPercent != useMaxBonusPercent
            || oldPartSums.maxBonusPercent != maxBonusPercent,
    useMaxBonusPercent = useMaxBonusPercent,
    maxBonusPercent = maxBonusPercent,
)

/**
 * Five fields are forced non-null with !!: pan, phone, payment, approval and description. A
 * PaymentInfo lacking any of them throws. date is copied into dateInSeconds without any unit
 * conversion. kind is narrowed with toByte(), which keeps only the low 8 bits of an integer, so
 * 200 becomes -56.
 */
fun PaymentInfo.toTaximeterPaymentInfo(): TaximeterPaymentInfo = TaximeterPaymentInfo(
    amount = amount,
    pan = pan!!,
    phone = phone!!,
    dateInSeconds = date,
    payment = payment!!,
    cardType = cardType,
    approval = approval!!,
    currency = currency,
    paySystemType = paySystemType,
    description = description!!,
    kind = kind.toByte(),
    orderId = orderId,
)

/**
 * Returns a copy of the settings in which only the property whose name equals componentName is
 * replaced by value; the other six properties are copied from the receiver. Names are compared
 * with the property references' names, so toCopyData("maxCost", 50f) changes maxCost alone, and a
 * name that matches no property gives an unchanged copy.
 */
fun TaximeterAddCostSettings.toCopyData(componentName: String, value: Any) = TaximeterAddCostSettings(
    canClose = if (componentName == TaximeterAddCostSettings::canClose.name) {
        // value must already be a Boolean here; otherwise the cast throws ClassCastException.
        value as Boolean
    } else {
        canClose
    },
    currentValue = if (componentName == TaximeterAddCostSettings::currentValue.name) {
        // The as casts do not convert numbers, so an Int such as 5 passed for a Float property
        // fails the cast instead of becoming 5.0f.
        value as Float
    } else {
        currentValue
    },
    maxCost = if (componentName == TaximeterAddCostSettings::maxCost.name) {
        value as Float
    } else {
        maxCost
    },
    minCost = if (componentName == TaximeterAddCostSettings::minCost.name) {
        value as Float
    } else {
        minCost
    },
    fractionLength = if (componentName == TaximeterAddCostSettings::fractionLength.name) {
        // fractionLength is the only Int property, so passing 2L or 2f for it fails the cast.
        value as Int
    } else {
        fractionLength
    },
    incrementValue = if (componentName == TaximeterAddCostSettings::incrementValue.name) {
        value as Float
    } else {
        incrementValue
    },
    title = if (componentName == TaximeterAddCostSettings::title.name) {
        value as String
    } else {
        title
    },
)

/*
 * Maps one OrderListOrder to the render items of its order card, where each item carries its own
 * isVisible flag and the values to show. Most mappers combine three gates: a per-field
 * OrderFieldEnabled switch from OrderSettings, an access rule checked with isOrderAccessGranted
 * against the order's orderAccessStatus, and the order's own flags. Auction orders skip the access
 * check in the tariff, sum, address and way mappers. A gated value that fails its checks is
 * replaced by an empty string or zero instead of the order's data. toRegularOrderItem calls the
 * other mappers and passes their results positionally into RegularOrderItem, while the caller
 * builds the accent button, timer and progress items, for example with
 * toOrderListAccentButtonItem.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderFieldEnabled
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.order.isOrderAccessGranted
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState
import ru.zenrenix.www.order.core.domain.getTimeToStartAddress
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAddressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAttributePropertiesItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListCardBackgroundItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDelayedAcceptTimerItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDistanceWayItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListInformationMessageItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListProgressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyBackgroundTextItem
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * Every fast-action flag requires orderSettings.isUseFastGetOrder. Fast accept also needs
 * isCanGetOrder and a FREE crew, and fast get needs only isCanGetOrder. Fast in-queue also needs a
 * non-market order and ordersInQueueCount strictly below enabledOrdersInQueueCount, so with a
 * limit of 2 and 2 orders already queued it is false. Fast confirm-my-pre reads only settings, not
 * the order. The defaults describe a free crew with no current order, an empty queue and nothing
 * in progress. timeToStartAddress is passed through getTimeToStartAddress with the settings.
 */
fun OrderListOrder.toOrderListAccentButtonItem(
    isVisible: Boolean,
    orderSettings: OrderSettings,
    orderCategory: OrderListCategory? = null,
    isCurrentOrderExist: Boolean = false,
    crewState: CrewState = CrewState(systemState = CrewSystemState.FREE),
    requestAcceptedSeconds: Long = 0,
    ordersInQueueCount: Int = 0,
    isInProgress: Boolean = false,
) = OrderListAccentButtonItem(
    isVisible = isVisible,
    orderCategory = orderCategory,
    isPreOrder = isPreOrder,
    isConfirmed = isConfirmed,
    isCurrentOrderExist = isCurrentOrderExist,
    crewState = crewState,
    timeToStartAddress = getTimeToStartAddress(timeToStartAddress, orderSettings),
    isUsedDelayedAccept = orderSettings.isUseDelayedAccept,
    requestAcceptedSeconds = requestAcceptedSeconds,
    isInProgress = isInProgress,
    isFastAcceptOrderEnabled = orderSettings.isUseFastGetOrder && isCanGetOrder && crewState.systemState == CrewSystemState.FREE,
    isFastGetOrderEnabled = orderSettings.isUseFastGetOrder && isCanGetOrder,
    isFastInQueueOrderEnabled = orderSettings.isUseFastGetOrder && isCanGetOrder && ordersInQueueCount < orderSettings.enabledOrdersInQueueCount && !isMarketOrder,
    isFastConfirmMyPreEnabled = orderSettings.isUseFastGetOrder && orderSettings.canConfirmMyPreOrders
)

/**
 * Because && binds tighter than ||, visibility reads as MyQueue OR (MyPre AND (confirmed in MyPre
 * OR fast confirm of own pre-orders allowed)). Any order in CategoryMyQueue shows the message, an
 * order in CategoryMyPre shows it only under that inner condition, and a null or other category
 * hides it.
 */
fun OrderListOrder.toOrderListInformationMessageItem(
    orderSettings: OrderSettings,
    orderCategory: OrderListCategory? = null
) = OrderListInformationMessageItem(
    isVisible = orderCategory == OrderListCategory.CategoryMyQueue
            || orderCategory == OrderListCategory.CategoryMyPre
            && (isConfirmedInMyPre || orderSettings.isUseFastGetOrder && orderSettings.canConfirmMyPreOrders),
    orderCategory = orderCategory,
    isPreOrder = isPreOrder,
    isConfirmedInMyQueue = isConfirmedInMyQueue,
    isConfirmedInMyPre = isConfirmedInMyPre,
    isConfirmMyPreEnabled = orderSettings.isUseFastGetOrder && orderSettings.canConfirmMyPreOrders
)

/**
 * The list-level switch must be ENABLED. After that, the if expression is the right operand of &&:
 * a pre-order shows the date only when it is a combined order, and any other order follows its own
 * isStartAddressDateEnabledForNotPreOrder flag.
 */
fun OrderListOrder.toOrderStartAddressDateItem(
    orderSettings: OrderSettings
) = OrderStartAddressDateItem(
    isVisible = orderSettings.orderListIsStartAddressDateEnabledForNotPreOrder == OrderFieldEnabled.ENABLED &&
            if (isPreOrder) isCombineOrder else isStartAddressDateEnabledForNotPreOrder,
    startAddressDate = startAddressDate
)

/**
 * Always visible; the units come from the locale's isUsedMiles flag, and distance and time pass
 * through unchanged.
 */
fun OrderListOrder.toOrderDistanceItem(
    localeSettings: LocaleSettings
) = OrderDistanceItem(
    isVisible = true,
    isUsedMiles = localeSettings.isUsedMiles,
    distanceToStartAddress = distanceToStartAddress,
    timeToStartAddress = timeToStartAddress
)

/**
 * With the tariff field ENABLED, an auction order is visible whatever its access or tariff text. A
 * market order then needs marketOrderAccess and a non-blank marketTariff, and any other order
 * needs tariffAccess and a non-blank tariff. Both tariff strings are passed on unchanged even when
 * the item is hidden.
 */
fun OrderListOrder.toOrderTariffItem(
    orderSettings: OrderSettings
) = OrderTariffItem(
    isVisible = orderSettings.orderListTariffEnabled == OrderFieldEnabled.ENABLED &&
            (isAuctionOrder || if (!isMarketOrder)
                isOrderAccessGranted(orderSettings.tariffAccess, orderAccessStatus) && tariff.isNotBlank()
            else
                isOrderAccessGranted(orderSettings.marketOrderAccess, orderAccessStatus) && marketTariff.isNotBlank()),
    tariff = tariff,
    marketTariff = marketTariff,
    isAuctionOrder = isAuctionOrder,
    isMarketOrder = isMarketOrder
)

/**
 * Each payment type gets an enabled flag from the settings and a used flag from the order. The
 * item is visible when at least one type is both enabled and used, or when the shown sum is
 * positive and the currency name is not blank.
 */
fun OrderListOrder.toOrderPaymentItem(
    orderSettings: OrderSettings,
    localeSettings: LocaleSettings
): OrderPaymentItem {
    // Account payment is enabled only with its access rule granted, the payment-type field ENABLED
    // and a non-combined order, so a combined order disables every payment type.
    val isCashlessAccountPayVisible = isOrderAccessGranted(
        orderSettings.accountPayAccess,
        orderAccessStatus
    ) && orderSettings.orderListPaymentTypeEnabled == OrderFieldEnabled.ENABLED && !isCombineOrder
    // Same pattern as account payment, but gated by bonusPayAccess.
    val isCashlessBonusPayVisible = isOrderAccessGranted(
        orderSettings.bonusPayAccess,
        orderAccessStatus
    ) && orderSettings.orderListPaymentTypeEnabled == OrderFieldEnabled.ENABLED && !isCombineOrder
    // Same pattern again, gated by bankCardPayAccess.
    val isCashlessBankCardPayVisible = isOrderAccessGranted(
        orderSettings.bankCardPayAccess,
        orderAccessStatus
    ) && orderSettings.orderListPaymentTypeEnabled == OrderFieldEnabled.ENABLED && !isCombineOrder
    // Cash and QR code payment have no access rule; only the payment-type field and the
    // combined-order flag decide them.
    val isCashPayVisible =
        orderSettings.orderListPaymentTypeEnabled == OrderFieldEnabled.ENABLED && !isCombineOrder
    val isCashlessQrCodePayVisible =
        orderSettings.orderListPaymentTypeEnabled == OrderFieldEnabled.ENABLED && !isCombineOrder
    // The sum is kept when the sum field is ENABLED and either the order is an auction or
    // sumAccess is granted. Otherwise it becomes 0f, which also removes it from the visibility
    // test below. For example, a sum of 350f without access becomes 0f, so an order paid only by a
    // disabled type ends up invisible.
    val orderSum = if ((isAuctionOrder ||
                isOrderAccessGranted(orderSettings.sumAccess, orderAccessStatus)) &&
        orderSettings.orderListSumEnabled == OrderFieldEnabled.ENABLED
    )
        sum
    else
        0f

    // The order's isUsed flags are passed even when the matching Enabled flag is false, so the
    // render item receives both and decides per type.
    return OrderPaymentItem(
        isVisible = (isCashlessAccountPayVisible && isUsedAccountPay) ||
                (isCashlessBonusPayVisible && isUsedBonusPay) ||
                (isCashlessBankCardPayVisible && isUsedBankCardPay) ||
                (isCashPayVisible && isUsedCashPay) ||
                (isCashlessQrCodePayVisible && isUsedQrCodePay) ||
                orderSum > 0f && localeSettings.currencyName.isNotBlank(),
        isAccountPay = isUsedAccountPay,
        isAccountPayEnabled = isCashlessAccountPayVisible,
        isBonusPay = isUsedBonusPay,
        isBonusPayEnabled = isCashlessBonusPayVisible,
        isBankCardPay = isUsedBankCardPay,
        isBankCardPayEnabled = isCashlessBankCardPayVisible,
        isCashPay = isUsedCashPay,
        isCashPayEnabled = isCashPayVisible,
        isQrCodePay = isUsedQrCodePay,
        isQrCodePayEnabled = isCashlessQrCodePayVisible,
        sum = orderSum,
        currency = localeSettings.currencyName
    )
}

/**
 * The short start address is used while isUseShortStartAddressBeforeConfirm is on and
 * orderAccessStatus compares below AFTER_CONFIRM; otherwise the full address is used. Visibility
 * follows whichever string is chosen being non-empty. Zones need the zone field ENABLED and
 * isAddZoneToAddress. The stop count and finish address need an auction order or
 * stopAndFinishAddressAccess plus the stop-and-destination field; otherwise they become 0 and an
 * empty string.
 */
fun OrderListOrder.toOrderListAddressItem(orderSettings: OrderSettings) = OrderListAddressItem(
    isVisible = if (orderSettings.isUseShortStartAddressBeforeConfirm && orderAccessStatus < OrderAccessStatus.AFTER_CONFIRM)
        startAddressShort.isNotEmpty()
    else
        startAddressFull.isNotEmpty(),
    start = if (orderSettings.isUseShortStartAddressBeforeConfirm && orderAccessStatus < OrderAccessStatus.AFTER_CONFIRM)
        startAddressShort
    else
        startAddressFull,
    startZone = if (orderSettings.orderListAddressZonesEnabled == OrderFieldEnabled.ENABLED && orderSettings.isAddZoneToAddress)
        startAddressZone
    else
        "",
    stopSize = if (isAuctionOrder ||
        isOrderAccessGranted(
            orderSettings.stopAndFinishAddressAccess,
            orderAccessStatus
        )
    )
        if (orderSettings.orderListStopAndDestinationAddressEnabled == OrderFieldEnabled.ENABLED) stopAddressSize else 0
    else
        0,
    finish = if (isAuctionOrder ||
        isOrderAccessGranted(
            orderSettings.stopAndFinishAddressAccess,
            orderAccessStatus
        )
    )
        if (orderSettings.orderListStopAndDestinationAddressEnabled == OrderFieldEnabled.ENABLED) finishAddress else ""
    else
        "",
    finishZone = if (orderSettings.orderListAddressZonesEnabled == OrderFieldEnabled.ENABLED && orderSettings.isAddZoneToAddress)
        finishAddressZone
    else
        ""
)

/**
 * Visibility needs the finish address to pass the same gates as in toOrderListAddressItem, and at
 * least one of distance or time to stay positive after its own gates. For example, with distance
 * blanked to 0f and time 900 granted, the item shows only if the finish address also survives.
 * With the finish address hidden, the item stays invisible whatever the distance and time.
 */
fun OrderListOrder.toOrderListDistanceWayItem(
    orderSettings: OrderSettings,
    localeSettings: LocaleSettings
): OrderListDistanceWayItem {
    // finalAddress feeds only the visibility test and is not passed into the item.
    val finalAddress =
        if (isAuctionOrder ||
            isOrderAccessGranted(orderSettings.stopAndFinishAddressAccess, orderAccessStatus)
        )
            if (orderSettings.orderListStopAndDestinationAddressEnabled == OrderFieldEnabled.ENABLED) finishAddress else ""
        else
            ""

    // Distance is gated by distanceWayAccess and time by distanceWayTimeAccess separately, so one
    // can be blanked while the other is kept. Both share the orderListDistanceWayAndTimeEnabled
    // switch.
    val finalDistanceWay =
        if (isAuctionOrder || isOrderAccessGranted(
                orderSettings.distanceWayAccess,
                orderAccessStatus
            )
        )
            // Zero doubles as the hidden value here, so a real distance of 0f looks the same as a
            // blanked one.
            if (orderSettings.orderListDistanceWayAndTimeEnabled == OrderFieldEnabled.ENABLED) distanceWay else 0f
        else
            0f

    val finalDistanceWayTime =
        if (isAuctionOrder || isOrderAccessGranted(
                orderSettings.distanceWayTimeAccess,
                orderAccessStatus
            )
        )
            if (orderSettings.orderListDistanceWayAndTimeEnabled == OrderFieldEnabled.ENABLED) distanceWayTime else 0
        else
            0

    return OrderListDistanceWayItem(
        isVisible = finalAddress.isNotBlank() && (finalDistanceWay > 0f || finalDistanceWayTime > 0),
        isUsedMiles = localeSettings.isUsedMiles,
        distanceWay = finalDistanceWay,
        distanceWayTime = finalDistanceWayTime
    )
}

/**
 * Visible when any one holds: attributes are ENABLED with at least one non-blank shortName; the
 * comment field is in ENABLED_ICON mode with a non-blank comment; or one of the market, mobile
 * app, prize, between-city, country or hourly flags is set with its access granted and the
 * properties field ENABLED. All three route kinds share routeTypeAccess. Each kind's Enabled flag
 * omits the kind itself, and the attribute list keeps only entries with non-blank short names.
 */
fun OrderListOrder.toOrderListAttributePropertiesItem(
    orderSettings: OrderSettings
) = OrderListAttributePropertiesItem(
    isVisible =
    orderSettings.orderListAttributesEnabled == OrderFieldEnabled.ENABLED && attributes.any { it.shortName.isNotBlank() } ||
            orderSettings.orderListCommentEnabled == OrderFieldEnabled.ENABLED_ICON && comment.isNotBlank() ||
            isOrderAccessGranted(
                orderSettings.marketOrderAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isMarketOrder ||
            isOrderAccessGranted(
                orderSettings.mobileAppOrderAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isMobileAppOrder ||
            isOrderAccessGranted(
                orderSettings.prizeOrderAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isPrizeOrder ||
            isOrderAccessGranted(
                orderSettings.routeTypeAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isBetweenCityOrder ||
            isOrderAccessGranted(
                orderSettings.routeTypeAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isCountryOrder ||
            isOrderAccessGranted(
                orderSettings.routeTypeAccess,
                orderAccessStatus
            ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED && isHourlyOrder,
    attributes = if (orderSettings.orderListAttributesEnabled == OrderFieldEnabled.ENABLED)
        attributes.filter { it.shortName.isNotBlank() }
    else
        emptyList(),
    isShowCommentIcon = orderSettings.orderListCommentEnabled == OrderFieldEnabled.ENABLED_ICON && comment.isNotBlank(),
    isMarketOrder = isMarketOrder,
    isMarketOrderEnabled = isOrderAccessGranted(orderSettings.marketOrderAccess, orderAccessStatus) &&
            orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED,
    isMobileAppOrder = isMobileAppOrder,
    isMobileAppOrderEnabled = isOrderAccessGranted(
        orderSettings.mobileAppOrderAccess,
        orderAccessStatus
    ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED,
    isPrizeOrder = isPrizeOrder,
    isPrizeOrderEnabled = isOrderAccessGranted(
        orderSettings.prizeOrderAccess,
        orderAccessStatus
    ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED,
    isBetweenCityOrder = isBetweenCityOrder,
    isBetweenCityOrderEnabled = isOrderAccessGranted(
        orderSettings.routeTypeAccess,
        orderAccessStatus
    ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED,
    isCountryOrder = isCountryOrder,
    isCountryOrderEnabled = isOrderAccessGranted(
        orderSettings.routeTypeAccess,
        orderAccessStatus
    ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED,
    isHourlyOrder = isHourlyOrder,
    isHourlyOrderEnabled = isOrderAccessGranted(
        orderSettings.routeTypeAccess,
        orderAccessStatus
    ) && orderSettings.orderListPropertiesEnabled == OrderFieldEnabled.ENABLED
)

/**
 * Builds the comment as a text block limited to 2 lines and collapsed by default.
 */
fun OrderListOrder.toOrderCommentItem(orderSettings: OrderSettings): OrderTitleBodyBackgroundTextItem {
    // The body is kept when commentAccess is granted and the comment field is not DISABLED. That
    // includes ENABLED_ICON mode, in which the body is filled but the item stays hidden.
    val actualBody =
        if (isOrderAccessGranted(
                orderSettings.commentAccess,
                orderAccessStatus
            ) && orderSettings.orderListCommentEnabled != OrderFieldEnabled.DISABLED
        ) {
            // The comment is taken as is; a blank comment leaves the item hidden even when every
            // gate passes.
            comment
        } else {
            ""
        }

    return OrderTitleBodyBackgroundTextItem(
        // A comment shown as an icon is not shown as text
        isVisible = orderSettings.orderListCommentEnabled != OrderFieldEnabled.ENABLED_ICON &&
                actualBody.isNotBlank(),
        body = actualBody,
        bodyMaxLines = 2,
        isBodyExpanded = false
    )
}

/**
 * A regular order's card, the same in the order list and in the new free orders popup; the caller
 * gives the accent button, the delayed-accept timer and the progress as its list shows them.
 */
fun OrderListOrder.toRegularOrderItem(
    orderSettings: OrderSettings,
    localeSettings: LocaleSettings,
    orderCategory: OrderListCategory,
    accentButtonItem: OrderListAccentButtonItem,
    delayedAcceptTimerItem: OrderListDelayedAcceptTimerItem,
    progressItem: OrderListProgressItem,
    serverTimeSettings: ServerTimeSettings = ServerTimeSettings()
) = RegularOrderItem(
    remoteId.toLong(),
    OrderListCardBackgroundItem(orderCategory, isCanGetOrder),
    OrderListTopPanelItem(isPreOrder),
    toOrderListInformationMessageItem(orderSettings, orderCategory),
    toOrderStartAddressDateItem(orderSettings),
    toOrderDistanceItem(localeSettings),
    toOrderTariffItem(orderSettings),
    toOrderPaymentItem(orderSettings, localeSettings),
    toOrderListAddressItem(orderSettings),
    toOrderListDistanceWayItem(orderSettings, localeSettings),
    toOrderListAttributePropertiesItem(orderSettings),
    toOrderCommentItem(orderSettings),
    accentButtonItem,
    delayedAcceptTimerItem,
    progressItem,
    serverTimeSettings,
    serverTimeOffset
)

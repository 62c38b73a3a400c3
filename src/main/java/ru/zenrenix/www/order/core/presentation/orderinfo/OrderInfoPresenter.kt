/*
 * Builds the order-details screen by wiring an OrderInfoPresenter to the Moxy view and to the
 * shared OrderInfoState held by OrderInfoInteractor. On the first view attach it subscribes to
 * seven interactor observables and logs their errors. It then registers a series of
 * mapStateToRender pairs: each selector picks a tuple of state fields, and each render lambda
 * turns that tuple into one view call for one screen section. Most sections need both order info
 * and order settings to be present, check that the section's OrderInfoType is among the visible
 * types, and pass each field through isOrderAccessGranted for the order's access status. The view
 * picks its sections through onOrderInfoTypesChanged. The phone and chat click handlers read
 * interactor.state directly rather than the rendered items.
 */
package ru.zenrenix.www.order.core.presentation.orderinfo

import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDateTime
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Quad
import ru.zenrenix.www.core.domain.Six
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.OrderClientCallStatus
import ru.zenrenix.www.core.domain.order.OrderClientConnectType
import ru.zenrenix.www.core.domain.order.OrderClientSmsStatus
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.order.isOrderAccessGranted
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoInteractor
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoState
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.presentation.getZoneOffset
import ru.zenrenix.www.order.core.presentation.render.OrderClientItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceWayItem
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderPropertiesItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem

/**
 * Moxy presenter whose viewState is the Moxy view proxy; state and interactor types are fixed
 * through BasePresenter's type arguments.
 */
@InjectViewState
class OrderInfoPresenter @Inject constructor(interactor: OrderInfoInteractor) :
    BasePresenter<OrderInfoState, OrderInfoView, OrderInfoInteractor>(interactor) {

    /**
     * Moxy calls this once per presenter, on the first view attach, so every subscription and
     * render mapping is registered a single time and lasts until the presenter is destroyed.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Only onError is handled, so emissions are not used here, and an error ends that one
        // stream after it is logged. disposeOnDestroy ties all seven subscriptions to the
        // presenter's lifetime.
        disposeOnDestroy(
            interactor.observeOrderInfo().subscribeBy(onError = LogUtils::debug),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeBlockCallToClient().subscribeBy(onError = LogUtils::debug),
            interactor.observeOrderPartSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeUnreadClientMessagesCount().subscribeBy(onError = LogUtils::debug),
            interactor.observeServerTimeSettings().subscribeBy(onError = LogUtils::debug)
        )

        // Order id section. Until both order info and settings exist it renders hidden, with
        // orderId 0.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var orderId = 0
            var isOrderIdVisible = false

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                // The same flag drives both the section's visibility and the item's isEnabled, so
                // the id needs both the ID info type and isOrderIdEnabled in settings.
                isOrderIdVisible =
                    infoTypes.contains(OrderInfoType.ID) && orderSettings.isOrderIdEnabled
                orderId = orderInfo.orderId
            }

            viewState.renderOrderId(
                isOrderIdVisible,
                OrderIdItem(
                    isEnabled = isOrderIdVisible,
                    orderId = orderId
                )
            )
        }

        // Client section, which selects six state fields, hence Six instead of Triple.
        mapStateToRender({
            Six(
                it.visibleInfoTypes,
                it.orderInfo,
                it.orderSettings,
                it.unreadClientMessagesCount,
                it.orderPartSettings,
                it.orderCategory
            )
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional, unreadClientMessagesCount, orderPartSettingsOptional, orderCategory) ->

            val orderClientItem = if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                val client = orderInfo.client

                // Name access is configured per client group. A group with no entry falls back to
                // DISABLED.
                val clientNameAccessType =
                    orderSettings.clientNameAccess[client.groupId] ?: OrderAccessType.DISABLED

                // When per-part settings are present, their canChatClient replaces the order-level
                // chat flag. A main order with a common account turns chat off either way.
                val isClientChatEnabled = (if (orderPartSettingsOptional.isPresent()) {
                    orderPartSettingsOptional.get().canChatClient
                } else {
                    orderSettings.isClientChatEnabled
                }) && !orderInfo.isMainOrderWithCommonAccount

                // Fields without access are blanked ("" or 0f) instead of hiding the item. In
                // isPhoneButtonVisible, && binds tighter than ||, so the status clause reads
                // (status > NEW and category is not MyQueue) or category is MyPre. For example, a
                // NEW order in MyPre passes, while an accepted order in MyQueue fails.
                OrderClientItem(
                    isEnabled = infoTypes.contains(OrderInfoType.CLIENT) && !orderInfo.isMainOrderWithCommonAccount,
                    clientName = if (isOrderAccessGranted(clientNameAccessType, orderInfo.orderAccessStatus))
                        client.name
                    else "",
                    customerName = if (isOrderAccessGranted(orderSettings.customerNameAccess, orderInfo.orderAccessStatus))
                        orderInfo.customerName
                    else "",
                    passengerName = orderInfo.passengerName,
                    clientType = client.type,
                    clientRating = if (isOrderAccessGranted(orderSettings.clientRatingAccess, orderInfo.orderAccessStatus))
                        client.rating
                    else 0f,
                    isPhoneButtonVisible =
                        infoTypes.contains(OrderInfoType.CLIENT_CALL) &&
                                (orderInfo.orderStatus > OrderStatus.NEW && orderCategory != OrderInfoCategory.CategoryMyQueue || orderCategory == OrderInfoCategory.CategoryMyPre) &&
                                if (orderInfo.isMarketOrder) {
                                    // For market orders the button shows when the market uses
                                    // market connect, or when customer phone access is granted and
                                    // the phone is not blank. A null market counts as no market
                                    // connect.
                                    val market = orderInfo.market
                                    (market?.isUseMarketConnect
                                        ?: false) || (isOrderAccessGranted(
                                        orderSettings.customerPhoneAccess,
                                        orderInfo.orderAccessStatus
                                    ) && orderInfo.customerPhone.isNotBlank())
                                } else {
                                    // This when is used as an expression and has no else branch,
                                    // so it must cover every OrderClientConnectType constant.
                                    // Adding a constant forces a decision here.
                                    when (orderSettings.clientConnectType) {
                                        // In the MyPre category with ALWAYS_ENABLED phone access,
                                        // the access check is skipped and only a non-empty phone
                                        // is needed. This branch uses isNotEmpty, so a
                                        // whitespace-only phone still counts, unlike the market
                                        // branch.
                                        OrderClientConnectType.CLIENT -> if (orderCategory == OrderInfoCategory.CategoryMyPre && orderSettings.customerPhoneAccess == OrderAccessType.ALWAYS_ENABLED)
                                            orderInfo.customerPhone.isNotEmpty()
                                        else isOrderAccessGranted(orderSettings.customerPhoneAccess, orderInfo.orderAccessStatus) && orderInfo.customerPhone.isNotEmpty()
                                        OrderClientConnectType.FORBIDDEN -> false
                                        // CALL_CENTER needs no phone number, because onPhoneClick
                                        // then connects through connectClientAndDriver instead of
                                        // dialing.
                                        OrderClientConnectType.CALL_CENTER -> true
                                        // OPERATOR dials operatorServicePhone in onPhoneClick, so
                                        // the button appears only when that number is set.
                                        OrderClientConnectType.OPERATOR -> orderSettings.operatorServicePhone.isNotEmpty()
                                    }
                                },
                    isPhoneButtonEnabled = !client.connectToClientIsBlocked,
                    clientComment = if (isOrderAccessGranted(orderSettings.clientCommentAccess, orderInfo.orderAccessStatus))
                        client.info
                    else "",
                    isButtonChatVisible = client.id > 0 && isClientChatEnabled && orderInfo.orderStatus >= OrderStatus.WAIT_ACCEPT,
                    unreadMessagesCount = unreadClientMessagesCount,
                    orderId = orderInfo.orderId
                )
            } else {
                // Without order info or settings, the item is built with only its first argument
                // false and every other field at its default.
                OrderClientItem(false)
            }

            viewState.renderOrderClient(orderClientItem)
        }

        // Start address/date, distance, tariff and payment go to the view in one call. This
        // section also needs locale settings; serverTimeSettings is used directly, without a
        // presence check.
        mapStateToRender({
            Six(
                it.visibleInfoTypes,
                it.orderCategory,
                it.orderInfo,
                it.orderSettings,
                it.localeSettings,
                it.serverTimeSettings
            )
        }) { (infoTypes, orderCategory, orderInfoOptional, orderSettingsOptional, localeSettingsOptional, serverTimeSettings) ->

            var orderId = 0

            // These false-initialised items, together with orderId 0, are what the view gets
            // whenever any of the three optionals is missing.
            var startAddressItem = OrderStartAddressDateItem(false)
            var distanceItem = OrderDistanceItem(false)
            var tariffItem = OrderTariffItem(false)
            var paymentItem = OrderPaymentItem(false)

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent() && localeSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()
                val localeSettings = localeSettingsOptional.get()

                orderId = orderInfo.orderId

                // The offset used to display startAddressDate comes from the crew group offset,
                // the server zone and the order's own server offset.
                val zoneOffset = getZoneOffset(serverTimeSettings.crewGroupTimeOffset, serverTimeSettings.serverTimeZone, orderInfo.serverTimeOffset)

                // Pre-orders show their start date only from WAIT_ACCEPT onward, while other
                // orders depend on their own flag. isAfter(LocalDateTime.MIN) is false only for
                // MIN itself, so MIN hides the date.
                startAddressItem = startAddressItem.copy(
                    isVisible = infoTypes.contains(OrderInfoType.START_ADDRESS_DATE) &&
                            (if (orderInfo.isPreOrder)
                                orderInfo.orderStatus >= OrderStatus.WAIT_ACCEPT
                            else
                                orderInfo.isStartAddressDateEnabledForNotPreOrder) && orderInfo.startAddressDate.isAfter(
                            LocalDateTime.MIN
                            ),
                    startAddressDate = orderInfo.startAddressDate,
                    zoneOffset = zoneOffset
                )

                // Distance and time to the start address show only while the order is still NEW.
                distanceItem = distanceItem.copy(
                    isVisible = infoTypes.contains(OrderInfoType.DISTANCE) && orderInfo.orderStatus == OrderStatus.NEW,
                    isUsedMiles = localeSettings.isUsedMiles,
                    distanceToStartAddress = orderInfo.distanceToStartAddress,
                    timeToStartAddress = orderInfo.timeToStartAddress
                )

                // A tariff without access becomes "", which then hides the tariff item unless the
                // order is an auction order.
                val tariff =
                    if (isOrderAccessGranted(orderSettings.tariffAccess, orderInfo.orderAccessStatus))
                        orderInfo.tariff
                    else ""

                val marketTariff =
                    if (isOrderAccessGranted(orderSettings.marketOrderAccess, orderInfo.orderAccessStatus))
                        orderInfo.marketTariff
                    else ""

                // Auction orders always show the tariff. Other orders need the tariff that matches
                // their kind to be non-blank. For example, a market order whose marketOrderAccess
                // is denied gets marketTariff "" and stays hidden.
                tariffItem = tariffItem.copy(
                    isVisible = infoTypes.contains(OrderInfoType.TARIFF) &&
                            (orderInfo.isAuctionOrder || (!orderInfo.isMarketOrder && tariff.isNotBlank()) || orderInfo.isMarketOrder && marketTariff.isNotBlank()),
                    tariff = tariff,
                    marketTariff = marketTariff,
                    isAuctionOrder = orderInfo.isAuctionOrder,
                    isMarketOrder = orderInfo.isMarketOrder
                )

                // The payment item shows whenever the PAYMENT type is requested. A combined order
                // disables every method. Account, bonus and card payment also need access, while
                // cash and QR code only check the combine flag.
                paymentItem = paymentItem.copy(
                    isVisible = infoTypes.contains(OrderInfoType.PAYMENT),

                    isAccountPay = orderInfo.isUsedAccountPay,
                    isAccountPayEnabled = isOrderAccessGranted(
                        orderSettings.accountPayAccess,
                        orderInfo.orderAccessStatus
                    ) && !orderInfo.isCombineOrder,

                    isBonusPay = orderInfo.isUsedBonusPay,
                    isBonusPayEnabled = isOrderAccessGranted(
                        orderSettings.bonusPayAccess,
                        orderInfo.orderAccessStatus
                    ) && !orderInfo.isCombineOrder,

                    isBankCardPay = orderInfo.isUsedBankCardPay,
                    isBankCardPayEnabled = isOrderAccessGranted(
                        orderSettings.bankCardPayAccess,
                        orderInfo.orderAccessStatus
                    ) && !orderInfo.isCombineOrder,

                    isCashPay = orderInfo.isUsedCashPay,
                    isCashPayEnabled = !orderInfo.isCombineOrder,

                    isQrCodePay = orderInfo.isUsedQrCodePay,
                    isQrCodePayEnabled = !orderInfo.isCombineOrder,

                    sum = if (orderInfo.isAuctionOrder || isOrderAccessGranted(orderSettings.sumAccess, orderInfo.orderAccessStatus))
                        orderInfo.sum
                    else
                        0f,

                    currency = localeSettings.currencyName
                )
            }

            // orderId and orderCategory are passed even when data is missing, in which case
            // orderId is 0.
            viewState.renderStartAddressDateDistanceTariffPayment(
                orderId,
                orderCategory,
                startAddressItem,
                distanceItem,
                tariffItem,
                paymentItem
            )
        }

        // Address section. A present confirmedOrderId reveals the full route regardless of address
        // access settings.
        mapStateToRender({
            Quad(it.visibleInfoTypes, it.orderInfo, it.orderSettings, it.confirmedOrderId)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional, orderConfirmId) ->

            var isVisible = false
            var startAddress = ""
            var startAddressZone = ""
            var stopAddresses = listOf<String>()
            var stopAddressesZones = listOf<String>()
            var finishAddress = ""
            var finishAddressZone = ""

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                isVisible = infoTypes.contains(OrderInfoType.ADDRESS)

                // The short start address is used only before confirmation: no confirmed id, the
                // setting on, and an access status that sorts below AFTER_CONFIRM. This relies on
                // the ordering of OrderAccessStatus.
                startAddress =
                    if (!orderConfirmId.isPresent() && orderSettings.isUseShortStartAddressBeforeConfirm && (orderInfo.orderAccessStatus < OrderAccessStatus.AFTER_CONFIRM))
                        orderInfo.startAddressShort
                    else
                        orderInfo.startAddressFull

                // Zones are appended only when isAddZoneToAddress is set, and that check is
                // repeated for stop and finish zones.
                startAddressZone =
                    if (orderSettings.isAddZoneToAddress)
                        orderInfo.startAddressZone
                    else ""

                // Stop and finish addresses and their zones repeat the same gate: a confirmed id,
                // an auction order, or granted stopAndFinishAddressAccess. All four copies must
                // change together, and the distance-way section repeats it once more.
                stopAddresses =
                    if (orderConfirmId.isPresent() || orderInfo.isAuctionOrder || isOrderAccessGranted(orderSettings.stopAndFinishAddressAccess, orderInfo.orderAccessStatus))
                        orderInfo.stopAddress
                    else listOf()

                // A zone needs both the address gate and isAddZoneToAddress. If either fails, an
                // empty list is sent.
                stopAddressesZones =
                    if (orderConfirmId.isPresent() || orderInfo.isAuctionOrder || isOrderAccessGranted(orderSettings.stopAndFinishAddressAccess, orderInfo.orderAccessStatus))
                        if (orderSettings.isAddZoneToAddress)
                            orderInfo.stopAddressZones
                        else listOf()
                    else listOf()

                finishAddress =
                    if (orderConfirmId.isPresent() || orderInfo.isAuctionOrder || isOrderAccessGranted(orderSettings.stopAndFinishAddressAccess, orderInfo.orderAccessStatus))
                        orderInfo.finishAddress
                    else ""

                finishAddressZone =
                    if (orderConfirmId.isPresent() || orderInfo.isAuctionOrder || isOrderAccessGranted(orderSettings.stopAndFinishAddressAccess, orderInfo.orderAccessStatus))
                        if (orderSettings.isAddZoneToAddress)
                            orderInfo.finishAddressZone
                        else ""
                    else ""
            }

            viewState.renderOrderAddress(
                isVisible,
                startAddress,
                startAddressZone,
                stopAddresses,
                stopAddressesZones,
                finishAddress,
                finishAddressZone
            )
        }

        // Quad holds only four values, so locale settings and the confirmed id travel as a Pair
        // and are split again at the start of the lambda.
        mapStateToRender({
            Quad(it.visibleInfoTypes, it.orderInfo, it.orderSettings, Pair(it.localeSettings, it.confirmedOrderId))
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional, localeSettingsAndConfirmId) ->

            val (localeSettingsOptional, orderConfirmId) = localeSettingsAndConfirmId
            // The default item is rendered when DISTANCE_WAY is not requested or any of the three
            // optionals is missing.
            var distanceWayItem = OrderDistanceWayItem()

            // Unlike most sections, here the info-type check gates the whole computation rather
            // than a visibility flag.
            if (infoTypes.contains(OrderInfoType.DISTANCE_WAY) &&
                orderInfoOptional.isPresent() && orderSettingsOptional.isPresent() && localeSettingsOptional.isPresent()
            ) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()
                val localeSettings = localeSettingsOptional.get()

                // Finish address display uses the address section's gate plus a non-blank
                // finishAddress. Auction orders bypass the access checks for both the distance and
                // the travel time.
                distanceWayItem = distanceWayItem.copy(
                    isUsedMiles = localeSettings.isUsedMiles,

                    isFinishAddressEnabled =
                    (orderConfirmId.isPresent() || orderInfo.isAuctionOrder || isOrderAccessGranted(
                        orderSettings.stopAndFinishAddressAccess,
                        orderInfo.orderAccessStatus
                    )) && orderInfo.finishAddress.isNotBlank(),

                    isDistanceWayEnabled =
                    orderInfo.isAuctionOrder || isOrderAccessGranted(
                        orderSettings.distanceWayAccess,
                        orderInfo.orderAccessStatus
                    ),

                    isDistanceWayTimeEnabled =
                    orderInfo.isAuctionOrder || isOrderAccessGranted(
                        orderSettings.distanceWayTimeAccess,
                        orderInfo.orderAccessStatus
                    ),

                    distanceWay = orderInfo.distanceWay,

                    distanceWayTime = orderInfo.distanceWayTime
                )
            }

            viewState.renderOrderDistanceWay(distanceWayItem)
        }

        // The market service name stays "" unless SERVICE_CREATOR is requested and
        // serviceCreatorAccess is granted; the view gets only the string.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var marketServiceName = ""

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                marketServiceName = if (infoTypes.contains(OrderInfoType.SERVICE_CREATOR) &&
                    isOrderAccessGranted(orderSettings.serviceCreatorAccess, orderInfo.orderAccessStatus)
                ) {
                    orderInfo.marketServiceName
                } else ""
            }

            viewState.renderMarketServiceName(marketServiceName)
        }

        // SMS status is copied even when hidden, so the view receives the real status with
        // isVisible false.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var isVisible = false
            var smsStatus = OrderClientSmsStatus.UNKNOWN

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                isVisible = infoTypes.contains(OrderInfoType.SMS_STATUS) &&
                        isOrderAccessGranted(orderSettings.smsStatusAccess, orderInfo.orderAccessStatus)

                smsStatus = orderInfo.smsStatus
            }

            viewState.renderSmsStatus(isVisible, smsStatus)
        }

        // Same pattern as the SMS section, gated by CALL_STATUS and callStatusAccess.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var isVisible = false
            var callStatus = OrderClientCallStatus.UNKNOWN

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                isVisible = infoTypes.contains(OrderInfoType.CALL_STATUS) &&
                        isOrderAccessGranted(orderSettings.callStatusAccess, orderInfo.orderAccessStatus)

                callStatus = orderInfo.callStatus
            }

            viewState.renderCallStatus(isVisible, callStatus)
        }

        // The comment is hidden when blank, even if it is requested and access is granted.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var isVisible = false
            var comment = ""

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                isVisible = infoTypes.contains(OrderInfoType.COMMENT) &&
                        isOrderAccessGranted(orderSettings.commentAccess, orderInfo.orderAccessStatus) &&
                        orderInfo.comment.isNotBlank()

                comment = orderInfo.comment
            }

            viewState.renderOrderComment(isVisible, comment)
        }

        // Special equipment type depends only on order info; settings are neither selected nor
        // checked.
        mapStateToRender({
            Pair(it.visibleInfoTypes, it.orderInfo)
        }) { (infoTypes, orderInfoOptional) ->

            var isVisible = false
            var specialEquipmentType = ""

            if (orderInfoOptional.isPresent()) {

                isVisible = infoTypes.contains(OrderInfoType.SPECIAL_EQUIPMENT_TYPE) &&
                        orderInfoOptional.get().isSpecialEquipmentOrder

                specialEquipmentType = orderInfoOptional.get().specialEquipmentType
            }

            viewState.renderSpecialEquipmentType(isVisible, specialEquipmentType)
        }

        // The comment needs a special-equipment order and non-blank text, in addition to the
        // requested type.
        mapStateToRender({
            Pair(it.visibleInfoTypes, it.orderInfo)
        }) { (infoTypes, orderInfoOptional) ->

            var isVisible = false
            var comment = ""

            if (orderInfoOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()

                isVisible = infoTypes.contains(OrderInfoType.SPECIAL_EQUIPMENT_COMMENT) &&
                        orderInfo.isSpecialEquipmentOrder && orderInfo.specialEquipmentComment.isNotBlank()

                comment = orderInfo.specialEquipmentComment
            }

            viewState.renderSpecialEquipmentComment(isVisible, comment)
        }

        // Only the attribute list depends on the ATTRIBUTES type. orderId, meetingAttributeId and
        // the accepted flag are sent either way.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            var orderId = 0

            var attributes = listOf<Attribute>()
            var meetingAttributeId = 0
            var isOrderAccepted = false

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                orderId = orderInfo.orderId
                if (infoTypes.contains(OrderInfoType.ATTRIBUTES)) {
                    attributes = orderInfo.attributes
                }

                meetingAttributeId = orderSettings.meetingAttributeId
                // An order counts as accepted from WAIT_ACCEPT onward, the same threshold the chat
                // button uses.
                isOrderAccepted = orderInfo.orderStatus >= OrderStatus.WAIT_ACCEPT
            }

            viewState.renderOrderAttributes(
                orderId,
                attributes,
                meetingAttributeId,
                isOrderAccepted
            )
        }

        // Properties section. Country, hourly and intercity flags share routeTypeAccess, so
        // denying it clears all three together.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->

            val orderPropertiesItem = if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                OrderPropertiesItem(
                    isEnabled = infoTypes.contains(OrderInfoType.PROPERTIES),
                    isCountryOrder = isOrderAccessGranted(
                        orderSettings.routeTypeAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isCountryOrder,
                    isHourlyOrder = isOrderAccessGranted(
                        orderSettings.routeTypeAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isHourlyOrder,
                    isBetweenCityOrder = isOrderAccessGranted(
                        orderSettings.routeTypeAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isBetweenCityOrder,

                    isPrizeOrder = isOrderAccessGranted(
                        orderSettings.prizeOrderAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isPrizeOrder,
                    isMobileAppOrder = isOrderAccessGranted(
                        orderSettings.mobileAppOrderAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isMobileAppOrder,
                    isMarketOrder = isOrderAccessGranted(
                        orderSettings.marketOrderAccess,
                        orderInfo.orderAccessStatus
                    ) && orderInfo.isMarketOrder
                )
            } else {
                // Built with only its first argument false when order info or settings are
                // missing.
                OrderPropertiesItem(false)
            }

            viewState.renderOrderProperties(orderPropertiesItem)
        }

        // Customer phone visibility depends only on customerPhoneAccess; the selected info types
        // are not consulted. A debug line is logged on every run of this lambda.
        mapStateToRender({
            Triple(it.visibleInfoTypes, it.orderInfo, it.orderSettings)
        }) { (infoTypes, orderInfoOptional, orderSettingsOptional) ->
            LogUtils.debug("mapStateToRender  orderInfo = ")

            var isVisible = false
            var number = ""

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                val orderSettings = orderSettingsOptional.get()

                isVisible =
                    isOrderAccessGranted(orderSettings.customerPhoneAccess, orderInfo.orderAccessStatus)
                number = orderInfo.customerPhone
            }

            viewState.renderCustomerPhone(isVisible, number)
        }

        // Flight number shows whenever it is non-blank. Settings must be present even though
        // nothing in them is read.
        mapStateToRender({
            Pair(it.orderInfo, it.orderSettings)
        }) { (orderInfoOptional, orderSettingsOptional) ->

            var isVisible = false
            var number = ""

            if (orderInfoOptional.isPresent() && orderSettingsOptional.isPresent()) {
                val orderInfo = orderInfoOptional.get()
                isVisible =orderInfo.flightNumber.isNotBlank()
                number = orderInfo.flightNumber
            }

            viewState.renderFlightNumber(isVisible, number)
        }
    }

    /**
     * Forwards the view's chosen sections and order context to the interactor. The resulting
     * visibleInfoTypes are what every render lambda above checks.
     */
    fun onOrderInfoTypesChanged(orderId: Int, orderCategory: OrderInfoCategory, infoTypes: List<OrderInfoType>, combineOrderPartId: Int) {
        interactor.setOrderInfoTypes(orderId, orderCategory, infoTypes, combineOrderPartId)
    }

    /**
     * Repeats the connect-type branches of isPhoneButtonVisible but not its access or status
     * checks, and does nothing when order info or settings are missing. FORBIDDEN falls into the
     * empty else branch.
     */
    fun onPhoneClick() {
        with(interactor.state) {
            val orderInfo = orderInfo.getOrNull()
            val orderSettings = orderSettings.getOrNull()

            if (orderInfo != null && orderSettings != null) {
                if (orderInfo.isMarketOrder) {
                    val market = orderInfo.market
                    // == true treats a null market the same as market connect being off, so the
                    // customer phone is dialed.
                    if (market?.isUseMarketConnect == true) {
                        connectClientAndDriver()
                    } else {
                        viewState.showCallPhone(orderInfo.customerPhone)
                    }
                } else {
                    when (orderSettings.clientConnectType) {
                        OrderClientConnectType.CALL_CENTER -> connectClientAndDriver()
                        OrderClientConnectType.CLIENT -> viewState.showCallPhone(orderInfo.customerPhone)
                        OrderClientConnectType.OPERATOR -> viewState.showCallPhone(orderSettings.operatorServicePhone)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Requests the connection, then subscribes to updateConnectToClient for the presenter's
     * lifetime, then tells the view. Each call adds another subscription.
     */
    private fun connectClientAndDriver() {
        interactor.phoneConnectClientAndDriver()
        disposeOnDestroy(
            interactor.updateConnectToClient().subscribeBy(onError = LogUtils::debug)
        )
        viewState.showMessageConnectClientAndDriver()
    }

    /**
     * Opens the chat only when the state has both an orderId and order info. The orderId passed
     * comes from orderInfo, not from the state's own orderId.
     */
    fun onChatClick() {
        with(interactor.state) {
            if (orderId.isPresent && orderInfo.isPresent) {
                val client = orderInfo.get().client
                viewState.showClientChat(
                    clientId = client.id,
                    clientName = client.name,
                    orderId = orderInfo.get().orderId
                )
            }
        }
    }
}

package ru.zenrenix.www.order.combineorder.presentation

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.time.LocalDateTime

import java.util.concurrent.TimeoutException

import javax.inject.Inject

import ru.zenrenix.www.core.domain.Five
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Quad
import ru.zenrenix.www.core.domain.Seven
import ru.zenrenix.www.core.domain.Six
import ru.zenrenix.www.core.domain.livedata.DistinctMutableLiveData
import ru.zenrenix.www.core.domain.livedata.SingleLiveEvent
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.domain.order.OrderAccessType
import ru.zenrenix.www.core.domain.order.isOrderAccessGranted
import ru.zenrenix.www.core.domain.order.OrderStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import ru.zenrenix.www.core.presentation.BaseViewModel
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.order.combineorder.domain.CombineOrderAddress
import ru.zenrenix.www.order.combineorder.domain.CombineOrderInteractor
import ru.zenrenix.www.order.combineorder.domain.CombineOrderPart
import ru.zenrenix.www.order.combineorder.domain.CombineOrderState
import ru.zenrenix.www.order.core.domain.getTimeToStartAddress
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoType
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderIdItem
import ru.zenrenix.www.order.core.presentation.render.OrderInformationMessageItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem

@HiltViewModel
class CombineOrderViewModel @Inject constructor(interactor: CombineOrderInteractor) : BaseViewModel<CombineOrderState, CombineOrderInteractor>(interactor) {

    private val subscribeOrdersDisposable = CompositeDisposable()

    val uiPartIndexList by unsafeLazy { DistinctMutableLiveData<Pair<List<Int>, Boolean>>() }
    val uiLastPartIndex by unsafeLazy { DistinctMutableLiveData<Int>() }

    val uiRefuseButton by unsafeLazy { DistinctMutableLiveData<CombineOrderButtonRefuseItem>() }
    val uiDelayedAccept by unsafeLazy { DistinctMutableLiveData<CombineOrderButtonRefuseItem?>() }
    val uiToolbar by unsafeLazy { DistinctMutableLiveData<Boolean>() }
    val uiInformationMassage by unsafeLazy { DistinctMutableLiveData<OrderInformationMessageItem>() }
    val uiOrderId by unsafeLazy { DistinctMutableLiveData<OrderIdItem>() }

    val uiStartAddressDateDistanceTariffPayment by unsafeLazy { DistinctMutableLiveData<CombineOrderStartAddressDateDistanceTariffPaymentItem>() }
    val uiAddress by unsafeLazy { DistinctMutableLiveData<List<CombineOrderAddressItem>>() }
    val uiOrderInfo by unsafeLazy { DistinctMutableLiveData<CombineOrderInfoItem>() }
    val uiOrderMainMenu by unsafeLazy { DistinctMutableLiveData<CombineOrderMainMenu>() }
    val uiMainAccentButton by unsafeLazy { DistinctMutableLiveData<CombineOrderAccentButtonItem>() }

    val uiOrderPartTopPanel by unsafeLazy { DistinctMutableLiveData<CombineOrderPartTopPanelItem>() }
    val uiOrderPartIndex by unsafeLazy { DistinctMutableLiveData<Int>() }
    val uiOrderPart by unsafeLazy { DistinctMutableLiveData<CombineOrderPartItem>() }
    val uiOrderPartMenu by unsafeLazy { DistinctMutableLiveData<CombineOrderPartMenu>() }
    val uiOrderPartAccentButton by unsafeLazy { DistinctMutableLiveData<CombineOrderPartAccentButtonItem>() }

    val uiProgressDialog by unsafeLazy { SingleLiveEvent<CombineOrderProgressDialogItem>() }
    val uiMessageDialogRefuseOrder by unsafeLazy { SingleLiveEvent<Boolean>() }
    val uiNavigator by unsafeLazy { SingleLiveEvent<List<RoutePoint>>() }
    val uiTaximeter by unsafeLazy { SingleLiveEvent<Triple<Int, Int, String?>>() }
    val uiHandSum by unsafeLazy { SingleLiveEvent<Int>() }
    val uiMessage by unsafeLazy { SingleLiveEvent<CombineOrderMessageItem>() }
    val uiFinish by unsafeLazy { SingleLiveEvent<Unit>() }
    val uiShowTaximeter by unsafeLazy { SingleLiveEvent<CombineOrderShowTaximeter>() }
    val uiShowBill by unsafeLazy { SingleLiveEvent<Int>() }
    val uiShowSetRating by unsafeLazy { SingleLiveEvent<Pair<Int, Long>>() }

    override fun onCleared() {
        super.onCleared()
        subscribeOrdersDisposable.dispose()
    }

    init {
        interactor.getNavigatorSettings()

        disposeOnDestroy(
            interactor.observeCombineOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeDelayedAcceptOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeIsCurrentOrderExist().subscribeBy(onError = LogUtils::error),
            interactor.observeIsAtPlaceCalcEnabled().subscribeBy(onError = LogUtils::error),
            interactor.observeOrdersInQueueCount().subscribeBy(onError = LogUtils::error),
            interactor.observeCrewState().subscribeBy(onError = LogUtils::error),
            interactor.observeWayPoints().subscribeBy(onError = LogUtils::error),
            interactor.observeUseNewCombinedOrders().subscribeBy(onError = LogUtils::error),
            interactor.observeCanRateClient().subscribeBy(onError = LogUtils::error),

            interactor.observeState()
                .map { CombineOrderMapper.mapToDomainUiParts(it.orderPartList) }
                .distinctUntilChanged()
                .doOnNext {
                    uiPartIndexList.value = Pair(it, uiPartIndexList.value?.first?.let { oldParts ->
                        oldParts.size != it.size && oldParts.isNotEmpty()
                    } ?: false)
                }
                .subscribeBy(onError = LogUtils::error),

            interactor.observeState()
                .filter { it.isOrderExistByParts }
                .map { CombineOrderMapper.mapToDomainOrderParts(it.orderPartList) }
                .distinctUntilChanged()
                .doOnNext { list ->
                    if (list.isEmpty()) return@doOnNext
                    if (list.any { it.status == OrderStatus.CALCULATED }) {
                        uiShowBill.value = list.first { it.status == OrderStatus.CALCULATED }.remoteId
                    }
                }
                .subscribeBy(onError = LogUtils::error)
        )

        mapStateToRender(
            map = { state -> CombineOrderMapper.mapToDomainRefuseButton(state) to CombineOrderMapper.mapToDomainDelayedAccept(state) },
            observer = { (refuseButton, delayedAccept) ->
                uiRefuseButton.value = refuseButton
                uiDelayedAccept.value = delayedAccept
            }
        )

        mapStateToRender(
            map = { state -> CombineOrderMapper.mapToDomainToolbar(state) },
            observer = { uiToolbar.value = it }
        )

        mapStateToRender(
            map = { state ->
                state.isOrderExist && state.isOrderExistByParts &&
                    state.isInProgress
            },
            observer = { isOrderExistAndInProgress ->
                uiProgressDialog.value = CombineOrderProgressDialogItem(isOrderExistAndInProgress)
            }
        )

        mapStateToRender(
            map = { state -> Triple(state.order, state.orderSettings, state.category) },
            observer = { (order, orderSettings, category) ->
                var item = OrderInformationMessageItem(OrderCategory.CategoryFree)
                if (order.isPresent && orderSettings.isPresent && category.isPresent) {
                    val combineOrder = order.get()
                    item = item.copy(
                        category.get(),
                        combineOrder.status,
                        combineOrder.isPreOrder,
                        combineOrder.isConfirmedInMyQueue,
                        combineOrder.isConfirmedInMyPre,
                        combineOrder.isCanGetOrder,
                        orderSettings.get().canConfirmMyPreOrders
                    )
                }
                uiInformationMassage.value = item
            }
        )

        mapStateToRender(
            map = { state -> state.order.map { it.remoteId } to state.orderSettings },
            observer = { (orderId, orderSettings) ->
                val item =
                    if (orderId.isPresent && orderSettings.isPresent) {
                        OrderIdItem(orderSettings.get().isOrderIdEnabled, orderId.get())
                    } else {
                        OrderIdItem(false, 0)
                    }
                uiOrderId.value = item
            }
        )

        mapStateToRender(
            map = { state -> Quad(state.order, state.orderSettings, state.localeSettings, state.category) },
            observer = { (order, orderSettings, localeSettings, category) ->
                var startAddressDateItem = OrderStartAddressDateItem(false)
                var distanceItem = OrderDistanceItem(false)
                var tariffItem = OrderTariffItem(false)
                var paymentItem = OrderPaymentItem(false)
                if (order.isPresent && orderSettings.isPresent && localeSettings.isPresent) {
                    val combineOrder = order.get()
                    val settings = orderSettings.get()
                    val locale = localeSettings.get()
                    startAddressDateItem = startAddressDateItem.copy(
                        (combineOrder.isPreOrder || combineOrder.isStartAddressDateEnabledForNotPreOrder) &&
                            combineOrder.startAddressDate.isAfter(LocalDateTime.MIN),
                        combineOrder.startAddressDate
                    )
                    distanceItem = distanceItem.copy(
                        combineOrder.status == OrderStatus.NEW,
                        locale.isUsedMiles,
                        combineOrder.distanceToStartAddress,
                        combineOrder.timeToStartAddress
                    )
                    val tariff =
                        if (settings.tariffAccess.isOrderAccessGranted(combineOrder.orderAccessStatus)) combineOrder.tariff else ""
                    tariffItem = tariffItem.copy(!combineOrder.isMarketOrder && tariff.isNotBlank(), tariff, "", false, false)
                    val sum =
                        if (settings.sumAccess.isOrderAccessGranted(combineOrder.orderAccessStatus)) combineOrder.sum else 0f
                    val currencyName = locale.currencyName
                    val separateAccountSum =
                        if (category.isPresent && category.get() is OrderCategory.CategoryCurrent &&
                            settings.sumAccess.isOrderAccessGranted(combineOrder.orderAccessStatus) &&
                            combineOrder.useSeparateAccount
                        ) combineOrder.sum else 0f
                    paymentItem = paymentItem.copy(
                        sum > 0f && currencyName.isNotBlank(),
                        combineOrder.isUsedAccountPay,
                        false,
                        combineOrder.isUsedBonusPay,
                        false,
                        combineOrder.isUsedBankCardPay,
                        false,
                        combineOrder.isUsedCashPay,
                        false,
                        combineOrder.isUsedQrCodePay,
                        false,
                        sum,
                        currencyName,
                        separateAccountSum > 0f
                    )
                }
                uiStartAddressDateDistanceTariffPayment.value =
                    CombineOrderStartAddressDateDistanceTariffPaymentItem(startAddressDateItem, distanceItem, tariffItem, paymentItem)
            }
        )

        mapStateToRender(
            map = { state -> Five(state.orderAddress, state.currentTaximeterPartStopPostList, state.currentTaximeterCheckPartIdList, state.orderSettings, state.order) },
            observer = { (orderAddresses, idCurrentTaximeterPartPointIdList, idCurrentTaximeterPartIdList, orderSettings, order) ->
                val item =
                    if (orderSettings.isPresent && order.isPresent) {
                        orderAddresses.map { address ->
                            val remoteId = address.orderPart?.remoteId
                            val status = address.orderPart?.status
                            val orderPartAddressIndex = address.orderPartNumber
                            val clientName = getDisplayClientName(address.orderPart, order.get().orderAccessStatus)
                            val isAtPlaceCalcEnabled = status == OrderStatus.CLIENT_INSIDE && idCurrentTaximeterPartIdList.contains(address.orderPart?.remoteId)

                            when (address) {
                                is CombineOrderAddress.StartAddress -> {
                                    CombineOrderAddressItem.StartAddressItem(
                                        orderPartId = remoteId,
                                        orderPartStatus = status,
                                        orderPartNumber = orderPartAddressIndex,
                                        orderPartClientName = clientName,
                                        addressId = address.addressId,
                                        address = address.address,
                                        addressZone = if (orderSettings.get().isAddZoneToAddress) address.addressZone else "",
                                        isMoveToAddressEnabled = (orderSettings.get().isMoveToAddressEnabled && order.get().status <= OrderStatus.ACCEPTED),
                                        isAtPlaceEnabled = (idCurrentTaximeterPartPointIdList.contains(address.orderPart?.remoteId) && address.orderPart != null && status?.beforeClientInside() == true),
                                        isPassed = (address.isPassed == true || address.orderPart?.status == OrderStatus.FINISHED),
                                        isFinishOfPart = address.isFinishOfPart,
                                        isFinishEnabled = (address.isFinishOfPart && isAtPlaceCalcEnabled)
                                    )
                                }
                                is CombineOrderAddress.StopAddress -> {
                                    CombineOrderAddressItem.StopAddressItem(
                                        orderPartId = remoteId,
                                        orderPartStatus = status,
                                        orderPartNumber = orderPartAddressIndex,
                                        orderPartClientName = clientName,
                                        addressId = address.addressId,
                                        address = address.address,
                                        addressZone = if (orderSettings.get().isAddZoneToAddress) address.addressZone else "",
                                        isStopCheckedEnabled = (address.orderPart?.status ?: OrderStatus.NEW) >= OrderStatus.CLIENT_INSIDE,
                                        isPassed = (address.isPassed == true || address.orderPart?.status == OrderStatus.FINISHED),
                                        isFinishEnabled = (address.isFinishOfPart && isAtPlaceCalcEnabled),
                                        isFinishOfPart = address.isFinishOfPart
                                    )
                                }
                                is CombineOrderAddress.FinishAddress -> {
                                    CombineOrderAddressItem.FinishAddressItem(
                                        orderPartId = remoteId,
                                        orderPartStatus = status,
                                        orderPartNumber = orderPartAddressIndex,
                                        orderPartClientName = clientName,
                                        addressId = address.addressId,
                                        address = address.address,
                                        addressZone = if (orderSettings.get().isAddZoneToAddress) address.addressZone else "",
                                        isPassed = (address.isPassed == true),
                                        isFinishEnabled = isAtPlaceCalcEnabled,
                                        isMoveToAddressEnabled = (address.isFinishAndStartBoth && orderSettings.get().isMoveToAddressEnabled && order.get().status <= OrderStatus.ACCEPTED),
                                        isFinishAndStartBoth = address.isFinishAndStartBoth,
                                        isAtPlaceEnabled = (address.isFinishAndStartBoth && idCurrentTaximeterPartPointIdList.contains(address.orderPart?.remoteId))
                                    )
                                }
                            }
                        }
                    } else {
                        listOf()
                    }
                uiAddress.value = item
            }
        )

        mapStateToRender(
            map = { state -> state.order to state.category },
            observer = { (order, category) ->
                var item = CombineOrderInfoItem(OrderCategory.CategoryFree)
                if (order.isPresent && category.isPresent) {
                    item = item.copy(
                        category.get(),
                        order.get().remoteId,
                        listOf(OrderInfoType.DISTANCE_WAY, OrderInfoType.COMMENT, OrderInfoType.ATTRIBUTES, OrderInfoType.PROPERTIES)
                    )
                }
                uiOrderInfo.value = item
            }
        )

        mapStateToRender(
            map = { state -> Seven(state.order, state.delayedAcceptOrder, state.category, state.orderSettings, state.isCurrentOrderExist, state.crewState, state.ordersInQueueCount) },
            observer = { (order, delayedAcceptOrder, category, orderSettings, driverSentOrderAcceptRequest, crewState, countOrdersInQueue) ->
                var item = CombineOrderAccentButtonItem(OrderCategory.CategoryFree, crewState, null, false, false, false, false, false, driverSentOrderAcceptRequest, 0, false, 0, false, false)
                if (order.isPresent && category.isPresent && orderSettings.isPresent) {
                    val combineOrder = order.get()
                    val settings = orderSettings.get()
                    item = item.copy(
                        category.get(),
                        crewState,
                        combineOrder.status,
                        combineOrder.isPreOrder,
                        combineOrder.isConfirmed,
                        combineOrder.isCanGetOrder,
                        countOrdersInQueue < settings.enabledOrdersInQueueCount && !combineOrder.isMarketOrder,
                        settings.canConfirmMyPreOrders,
                        driverSentOrderAcceptRequest,
                        getTimeToStartAddress(combineOrder.timeToStartAddress, settings),
                        settings.isMoveToAddressEnabled,
                        combineOrder.parts.size,
                        settings.isUseDelayedAccept,
                        delayedAcceptOrder.getOrNull()?.driverSentOrderAcceptRequest ?: false
                    )
                }
                uiMainAccentButton.value = item
            }
        )

        mapStateToRender(
            map = { state -> Quad(state.order, state.category, state.navigatorSettings, state.useSeparateAccount) },
            observer = { (order, category, clientNavigatorSettings, useSeparateAccount) ->
                var menu = CombineOrderMainMenu(OrderCategory.CategoryFree)
                if (order.isPresent && category.isPresent) {
                    val visibleItems = mutableListOf<OrderInfoTypeMenuItem>()
                    if (clientNavigatorSettings.getOrNull()?.isNavigatorEnabled == true) {
                        visibleItems.add(OrderInfoTypeMenuItem.NAVIGATOR)
                    }
                    var hiddenItems = OrderInfoTypeMenuItem.values().toList() - OrderInfoTypeMenuItem.NAVIGATOR
                    if (useSeparateAccount.isPresent && useSeparateAccount.get()) {
                        hiddenItems = hiddenItems - OrderInfoTypeMenuItem.TAXIMETER - OrderInfoTypeMenuItem.TARIFF_SCRIPT_BUTTONS - OrderInfoTypeMenuItem.CLIENT_NOT_OUT
                    }
                    menu = menu.copy(category.get(), order.get().remoteId, visibleItems, hiddenItems)
                }
                uiOrderMainMenu.value = menu
            }
        )

        mapStateToRender(
            map = { state -> state.currentPartIndex },
            observer = { index ->
                uiOrderPartIndex.value = index
            }
        )

        mapStateToRender(
            map = { state -> Triple(state.category, state.selectedOrderPart, state.orderSettings) },
            observer = { (category, selectedOrderPart, orderSettings) ->
                if (category.isPresent && selectedOrderPart.isPresent && orderSettings.isPresent) {
                    val part = selectedOrderPart.get()
                    val settings = orderSettings.get()
                    var status: CombineOrderPartTopPanelStatus? = null
                    if (category.get() == OrderCategory.CategoryCurrent) {
                        status = when (part.status) {
                            OrderStatus.ACCEPTED ->
                                if (!settings.isMoveToAddressEnabled) CombineOrderPartTopPanelStatus.IN_GET else null

                            OrderStatus.MOVE_TO_ADDRESS -> CombineOrderPartTopPanelStatus.IN_GET

                            OrderStatus.AT_PLACE, OrderStatus.CLIENT_NOT_OUT ->
                                if (part.useSeparateAccount) {
                                    if (part.waitTime.isPresent) CombineOrderPartTopPanelStatus.IN_WAIT else CombineOrderPartTopPanelStatus.IN_GET
                                } else {
                                    CombineOrderPartTopPanelStatus.IN_WAIT
                                }

                            OrderStatus.CLIENT_INSIDE -> CombineOrderPartTopPanelStatus.IN_WAY

                            OrderStatus.FINISHED -> CombineOrderPartTopPanelStatus.FINISHED

                            else -> null
                        }
                    }
                    uiOrderPartTopPanel.value = CombineOrderPartTopPanelItem(
                        status,
                        part.getTime.getOrNull(),
                        part.waitTime.getOrNull(),
                        part.isPayWaiting
                    )
                }
            }
        )

        mapStateToRender(
            map = { state -> Quad(state.order, state.category, state.selectedOrderPart, state.useSeparateAccount) },
            observer = { (order, category, selectedOrderPart, useSeparateAccount) ->
                var item = CombineOrderPartItem(OrderCategory.CategoryFree)
                if (order.isPresent && category.isPresent && selectedOrderPart.isPresent) {
                    val infoTypes = mutableListOf(
                        OrderInfoType.ID, OrderInfoType.CLIENT, OrderInfoType.PAYMENT, OrderInfoType.START_ADDRESS_DATE,
                        OrderInfoType.CLIENT_CALL, OrderInfoType.CALL_STATUS, OrderInfoType.SMS_STATUS, OrderInfoType.ADDRESS,
                        OrderInfoType.ATTRIBUTES, OrderInfoType.PROPERTIES, OrderInfoType.COMMENT
                    )
                    if (useSeparateAccount.isPresent) {
                        if (useSeparateAccount.get()) {
                            infoTypes.add(OrderInfoType.TARIFF)
                        } else {
                            infoTypes.remove(OrderInfoType.PAYMENT)
                        }
                    }
                    item = item.copy(category.get(), order.get().remoteId, selectedOrderPart.get().remoteId, infoTypes)
                }
                uiOrderPart.value = item
            }
        )

        mapStateToRender(
            map = { state -> Quad(state.order, state.category, state.selectedOrderPart, state.useSeparateAccount) },
            observer = { (order, category, selectedOrderPart, useSeparateAccount) ->
                var menu = CombineOrderPartMenu(OrderCategory.CategoryFree)
                val visibleItems = mutableListOf<OrderInfoTypeMenuItem>()
                val hiddenItems = mutableListOf<OrderInfoTypeMenuItem>()
                if (selectedOrderPart.isPresent) {
                    if (selectedOrderPart.get().status >= OrderStatus.CLIENT_INSIDE && useSeparateAccount.isPresent) {
                        if (useSeparateAccount.get()) {
                            visibleItems.add(OrderInfoTypeMenuItem.TAXIMETER)
                            hiddenItems.addAll(OrderInfoTypeMenuItem.values().toList() - OrderInfoTypeMenuItem.TAXIMETER)
                        } else {
                            hiddenItems.addAll(OrderInfoTypeMenuItem.values().toList() - OrderInfoTypeMenuItem.TARIFF_SCRIPT_BUTTONS - OrderInfoTypeMenuItem.TAXIMETER)
                        }
                    } else {
                        hiddenItems.addAll(OrderInfoTypeMenuItem.values().toList() - OrderInfoTypeMenuItem.TARIFF_SCRIPT_BUTTONS - OrderInfoTypeMenuItem.TAXIMETER)
                    }
                    if (order.isPresent && category.isPresent) {
                        menu = menu.copy(category.get(), order.get().remoteId, selectedOrderPart.get().remoteId, hiddenItems, visibleItems)
                    }
                }
                uiOrderPartMenu.value = menu
            }
        )

        mapStateToRender(
            map = { state -> Six(state.order, state.category, state.selectedOrderPart, state.currentTaximeterCheckPartIdList, state.currentTaximeterPartStopPostList, state.orderSettings) },
            observer = { (order, category, selectedOrderPart, currentTaximeterCheckPartIdList, currentTaximeterPartStopPostList, orderSettings) ->
                var item = CombineOrderPartAccentButtonItem()
                if (order.isPresent && category.isPresent && selectedOrderPart.isPresent && orderSettings.isPresent) {
                    val combineOrder = order.get()
                    val part = selectedOrderPart.get()
                    if (category.get() == OrderCategory.CategoryCurrent) {
                        val isEnabled = when (part.status) {
                            OrderStatus.ACCEPTED -> currentTaximeterPartStopPostList.contains(part.remoteId)
                            OrderStatus.CLIENT_INSIDE -> currentTaximeterCheckPartIdList.contains(part.remoteId)
                            else -> true
                        }
                        // part index from the order, or its position in the list when the index is not set
                        val partNumber = (combineOrder.parts.find { it.remoteId == part.remoteId }?.index ?: 0).takeIf { it > 0 }
                            ?: (combineOrder.parts.indexOfFirst { it.remoteId == part.remoteId } + 1)
                        item = item.copy(
                            isEnabled,
                            part.remoteId,
                            part.status,
                            partNumber,
                            orderSettings.get().isMoveToAddressEnabled && combineOrder.status <= OrderStatus.ACCEPTED
                        )
                    }
                }
                uiOrderPartAccentButton.value = item
            }
        )

        mapStateToRender(
            map = { state -> state.order to state.category },
            observer = { (_, category) ->
                category.ifPresent { uiMessage.value = (if (it is OrderCategory.CategoryCurrent) CombineOrderMessageItem.MESSAGE_IN_ACCESS_ORDER_MODE else CombineOrderMessageItem.MESSAGE_IN_VIEW_ORDER_MODE) }
            }
        )

        mapStateToRender(
            map = { state -> state.isShowSafetyMessageLiveData },
            observer = {
                if (it) {
                    uiMessage.value = CombineOrderMessageItem.MESSAGE_DOUBLE_CHECK_AMOUNT
                }
            }
        )

        mapStateToRender(
            map = { state -> state.finishOrder },
            observer = { finishOrder ->
                if (finishOrder) uiFinish.value = Unit
            }
        )

        mapStateToRender(
            map = { state -> state.useSeparateAccount },
            observer = { useSeparateAccount ->
                if (useSeparateAccount.isPresent) {
                    if (useSeparateAccount.get()) {
                        disposeOnDestroy(
                            interactor.observeOrderWaitTime().subscribeBy(onError = LogUtils::error)
                        )
                    }
                }
            }
        )

        mapStateToRender(
            map = { state -> state.useNewCombinedOrders },
            observer = { useNewCombinedOrders ->
                LogUtils.debug("useNewCombinedOrders $useNewCombinedOrders")
                if (useNewCombinedOrders.isPresent) {
                    if (useNewCombinedOrders.get()) {
                        disposeOnDestroy(
                            interactor.observeGetTime().subscribeBy(onError = LogUtils::error)
                        )
                    }
                }
            }
        )
    }

    fun onResume() {
        with(subscribeOrdersDisposable) {
            clear()
            add(
                interactor.subscribeUnsubscribeOrders(true)
                    .subscribeBy(onError = LogUtils::error)
            )
        }
    }

    fun onPause() {
        with(subscribeOrdersDisposable) {
            clear()
            add(
                interactor.subscribeUnsubscribeOrders(false)
                    .subscribeBy(onError = LogUtils::error)
            )
        }
    }

    fun setArguments(orderId: Int, orderCategory: OrderCategory) {
        interactor.setArguments(orderId, orderCategory)
    }

    fun onPageChanged(page: Int) {
        interactor.updateCurrentPart(page - 1)
    }

    fun onRefuseClick() {
        uiMessageDialogRefuseOrder.value = true
    }

    fun onRefuseTimeOver() {}

    fun onRefuseDialogResultOk() {
        setCancelOrder()
    }

    fun onClientRatingDialogOk() {
        val order = interactor.state.order
        val orderSettings = interactor.state.orderSettings

        if (orderSettings.isPresent && order.isPresent) {
            if (!orderSettings.get().isUseAutoCloseCombineOrder && order.get().parts.isEmpty()) {
                uiShowTaximeter.value = CombineOrderShowTaximeter(order.get().isUsedTaximeter)
            }
        }
    }

    fun onAcceptClick() {
        setAcceptOrder()
    }

    fun onAcceptByTime() {
        setAcceptOrder()
    }

    fun onMoveToAddressClick() {
        disposeOnDestroy(
            interactor.setMoveToAddress().subscribeBy(onError = LogUtils::error)
        )
    }

    fun onInQueueClick() {
        disposeOnDestroy(
            interactor.setInQueueOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onInQueueConfirmClick() {
        disposeOnDestroy(
            interactor.setInQueueOrderConfirm()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onGetOrderClick() {
        disposeOnDestroy(
            interactor.getPreOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .doOnError { uiFinish.value = Unit }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onGetOrderConfirmClick() {
        disposeOnDestroy(
            interactor.getPreOrderConfirm()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onOrderPartAtPlaceClick(orderPartId: Int) {
        disposeOnDestroy(
            interactor.setOrderPartAtPlace(orderPartId).subscribeBy(onError = LogUtils::error)
        )
    }

    fun onOrderPartClientInsideClick(orderPartId: Int) {
        disposeOnDestroy(
            interactor.setOrderPartClientInside(orderPartId).subscribeBy(onError = LogUtils::error)
        )
    }

    fun onOrderPartStopCheckedClick(orderPartId: Int, pointId: Int) {
        disposeOnDestroy(
            interactor.setOrderPartStopChecked(orderPartId, pointId).subscribeBy(onError = LogUtils::error)
        )
    }

    fun onSelectOrderItem(position: Int) {
        uiLastPartIndex.value = position
    }

    fun onOrderPartFinish(orderPartId: Int) {
        val state = interactor.state
        if (state.useSeparateAccount.isPresent) {
            val useSeparateAccount = state.useSeparateAccount.get()
            if (useSeparateAccount) {
                disposeOnDestroy(
                    interactor.setDBCalcOrderPart(orderPartId).subscribeBy(
                        onError = LogUtils::error
                    )
                )
                interactor.setCalcOrderPartTaximeter(orderPartId)
                uiShowBill.value = orderPartId
                return
            }
        }

        val orderPartFinish = interactor.setOrderPartFinish(orderPartId)
        val uncompletedOrderParts = state.order.get().parts.filter { part ->
            part.status < OrderStatus.FINISHED
        }.size

        val orderFinish =
            if (uncompletedOrderParts <= 1) {
                if (state.orderSettings.get().isUseAutoCloseCombineOrder) {
                    interactor.setOrderFinish()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            uiMessage.value = CombineOrderMessageItem.COMBINE_ORDER_HAS_FINISHED_AUTOMATICALLY
                            showClientRatingDialog(orderPartId, 1500L)
                        }
                } else {
                    showClientRatingDialog(orderPartId, 0L)
                    Completable.complete()
                }
            } else {
                showClientRatingDialog(orderPartId, 0L)
                Completable.complete()
            }

        disposeOnDestroy(
            orderPartFinish
                .andThen(orderFinish)
                .subscribeBy(onError = LogUtils::error)
        )
    }

    private fun showClientRatingDialog(
        orderPartId: Int,
        millis: Long
    ) {
        if (interactor.state.canRateClient) {
            uiShowSetRating.value = orderPartId to millis
        }
    }

    fun onFinishOrderClick() {
        disposeOnDestroy(
            interactor.setOrderFinish()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    fun onPersonalMainMenuItemClick(item: OrderInfoTypeMenuItem) {
        val state = interactor.state
        if (state.order.isPresent && state.orderSettings.isPresent) {
            val order = state.order.get()

            when (item) {
                OrderInfoTypeMenuItem.NAVIGATOR -> {
                    uiNavigator.value =
                        order.route.filter { routePoint ->
                            state.orderAddress.any { address -> routePoint.mapPoint.address == address.address }
                        }
                }

                OrderInfoTypeMenuItem.TAXIMETER -> {
                    if (state.currentPart.isPresent && state.currentPart.isPresent && order.parts.isNotEmpty()) {
                        val part = state.currentPart.get()
                        val clientId = if (part.useSeparateAccount) part.remoteId else 0
                        val partNumber = if (part.useSeparateAccount) order.parts.find { part.remoteId == it.remoteId }?.index ?: 0 else 0
                        val amountModifyEnum = state.amountModifyEnum

                        if (order.isUsedTaximeter ||
                            ((amountModifyEnum.isZero && part.sum > 0) ||
                                amountModifyEnum.isNever)
                        ) {
                            uiTaximeter.value =
                                Triple(
                                    clientId,
                                    partNumber,
                                    getDisplayClientName(part, order.orderAccessStatus)
                                )
                        } else {
                            uiHandSum.value = clientId
                        }
                    }
                }

                else -> {}
            }
        }
    }

    // приватные методы
    private fun setAcceptOrder() {
        disposeOnDestroy(
            interactor.setAcceptOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    if (it !is TimeoutException) {
                        uiFinish.value = Unit
                    }
                }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    private fun getDisplayClientName(orderPart: CombineOrderPart?, orderAccessStatus: OrderAccessStatus): String {
        val state = interactor.state
        return if (state.orderSettings.isPresent) {
            val orderSettings = state.orderSettings.get()

            val clientName = (
                if ((orderSettings.clientNameAccess[orderPart?.clientGroupId?.toLong()] ?: OrderAccessType.DISABLED).isOrderAccessGranted(orderAccessStatus)) orderPart?.clientName else ""
                ) ?: ""

            val customerName = (
                if (orderSettings.customerNameAccess.isOrderAccessGranted(orderAccessStatus)) {
                    orderPart?.customerName
                } else {
                    ""
                }
                ) ?: ""

            if (customerName.isNotBlank()) {
                customerName
            } else {
                clientName
            }
        } else {
            ""
        }
    }

    private fun setCancelOrder() {
        disposeOnDestroy(
            interactor.setCancelOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { uiFinish.value = Unit }
                .onErrorComplete { true }
                .subscribeBy(onError = LogUtils::error)
        )
    }
}

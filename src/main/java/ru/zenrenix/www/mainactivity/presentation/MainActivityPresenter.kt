/*
 * Runs the driver app's main screen through a Moxy presenter whose view commands come from the
 * interactor's shared state. On first attach it subscribes to every interactor stream it lists,
 * only logging their errors. It then adds pipelines that turn selected slices of state into view
 * calls: notifications, the one-button screen, automatic shift start, current, queued, taximeter
 * and auction orders, restart, polls, shift dialogs and cashbox blocking. The rest are handlers
 * for view events (panel clicks, back, GPS and power-save changes) that read `interactor.state`
 * directly. Every subscription goes through `disposeOnDestroy`, so all of them end when the
 * presenter is destroyed.
 */
package ru.zenrenix.www.mainactivity.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.network.authorization.CommonAuthorizationResult
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.route.GetEnabledOrderRouteForNavigatorUseCase
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.core.presentation.notification.OrderInfoNotification
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.mainactivity.domain.MainActivityInteractor
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftInspectionType
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftType
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.mainactivity.domain.WayBillsReceivedState

/**
 * The base class provides `interactor`, `viewState`, `disposeOnDestroy` and `mapStateToRender`.
 * `getRouteForNavigatorUseCase` turns an order route and its access status into the route handed
 * to the navigator.
 */
@InjectViewState
class MainActivityPresenter @Inject constructor(
    interactor: MainActivityInteractor,
    private val getRouteForNavigatorUseCase: GetEnabledOrderRouteForNavigatorUseCase
) : BasePresenter<MainActivityState, MainActivityView, MainActivityInteractor>(interactor) {

    /**
     * Moxy calls this once, when the first view attaches, so each subscription below is made once
     * per presenter and lives until destroy.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // These streams are subscribed only for their effects; the emitted values are ignored
        // here, and an error is logged and ends only the stream that raised it.
        disposeOnDestroy(
                interactor.observeIsNetworkConnected()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeHasLocationCoordinates()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeBlockInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeAuthorizationInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeShiftInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observePhotoInspectionInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCurrentOrder()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeMyQueueOrders()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeAuctionOrder()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeAuctionOrderSendConfirm()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeOrderSettings()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeAvailableCarsInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observePollInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCarAttributes()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeTaximeterInfo()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeTaximeterInsideStateFromTM()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeConnectSettingsChanged()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeShowShiftList()
                    .subscribeBy(
                        onError = LogUtils::error
                    ),
                interactor.observeStartShiftResult()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCombineOrderParts()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeUseAvailableCar()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeIsDeepLinkMode()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCrewGroupSettings()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeNotification()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCombinedOrderCreation()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCurrentCrewSate()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeNewPartOfCombinedOrder()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeBuyShiftResult()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCurrentCrewSate()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeNewPartOfCombinedOrder()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeShiftOnline()
                        .subscribeBy(
                                onError = LogUtils::error
                        ),
                interactor.observeCashboxBalance()
                        .subscribeBy(
                                onError = LogUtils::error
                        )
        )

        // Values arrive on the main thread because they drive view calls. Notification types other
        // than the two checked below are ignored.
        disposeOnDestroy(
                interactor
                        .observeNotification()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (it is Notification.NewOrdersNotification) {
                                // The list form is used when more than one order arrived, or when
                                // order settings exist and allow details before accepting. One
                                // order with settings absent gives false; one order with
                                // `isForbidOrderDetailBeforeAccept` false gives true.
                                val isNeedShowListOfNotificationInfo = interactor.state.orderSettings
                                        .run {
                                            it.ordersInfo.size > 1
                                                    || (isPresent && !get().isForbidOrderDetailBeforeAccept)
                                        }

                                viewState.showNewOrdersNotification(it, isNeedShowListOfNotificationInfo)
                            } else if (it is Notification.StandardNotification) {
                                viewState.showStandardNotification(it)
                            }
                        }
                        .subscribeBy(
                                onError = LogUtils::error
                        )
        )

        // `distinctUntilChanged` drops repeated tuples, and `debounce` then emits a tuple only
        // after 100 ms with no newer one. The decision itself reads the whole current state
        // through `isNeedShowOneButtonFragment`, not the tuple. This pipeline only ever shows the
        // one-button fragment and never hides it.
        disposeOnDestroy(
                interactor
                    .observeState()
                    .map { sixSelector(it) }
                    .distinctUntilChanged()
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { (_, _, _, _, _, cashbox) ->
                        LogUtils.debug("isNeedShowOneButtonFragment ${needBlockByCashbox()} $isNeedShowOneButtonFragment, $cashbox")
                        if (isNeedShowOneButtonFragment) {
                            viewState.showOneButtonFragment(true)
                        }
                    }
                    .subscribeBy(
                            onError = LogUtils::error
                    )
        )

        // Automatic shift start. The seven selected values are destructured by position, with the
        // fifth unused. `isReadyForStartShift` is optional, and an absent value blocks everything
        // below.
        disposeOnDestroy(
                interactor
                    .observeState()
                    .map { sevenSelector(it) }
                    .distinctUntilChanged()
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { (isOnShift,
                                 isAuthorized,
                                 isNeedPhotoInspection,
                                 isStartShiftLoading,
                                 _,
                                 isBlockedByCashbox,
                                 isReadyForStartShift) ->
                        val state = interactor.state

                        val currentOrder = state.currentOrder
                        val auctionOrder = state.auctionOrder

                        // Start is considered only when at least one of the four conditions in the
                        // first group holds, cashbox blocking is off, there is no current order or
                        // it is still NEW, no auction order exists, and readiness is known.
                        if ((isAuthorized || !isNeedPhotoInspection || !isOnShift || isStartShiftLoading)
                                && !isBlockedByCashbox
                                && (!currentOrder.isPresent || currentOrder.get().status == OrderStatus.NEW)
                                && !auctionOrder.isPresent
                                && isReadyForStartShift.isPresent) {

                            // Auto start applies only off shift. If crew group settings are
                            // absent, nothing is started.
                            if (state.autoStartShiftInfo.useAutoStartShift && !isOnShift) {
                                state.crewGroupSettings.getOrNull()?.let { crewGroupSettings ->
                                    if (crewGroupSettings.useWayBillForStartShift) {
                                        // `take(1)` handles only the first waybill result. Each
                                        // time the gate above passes, a new one-shot subscription
                                        // is created and registered for disposal at destroy.
                                        disposeOnDestroy(
                                                interactor.observeWayBillsForStartShift()
                                                        .take(1)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnNext { wayBillsInfo ->

                                                            when (wayBillsInfo) {
                                                                is WayBillsReceivedState.WayBillsReceived -> {

                                                                    val activeWayBills = wayBillsInfo.wayBillAutoStartInfo.activeWayBills

                                                                    // Active waybills are used only when the list is
                                                                    // non-empty and the settings were received.
                                                                    // Otherwise the shift starts with no waybill (null),
                                                                    // the same as the NotWayBillReceived case.
                                                                    if (activeWayBills.isNotEmpty() && wayBillsInfo.wayBillAutoStartInfo.settingsIsReceived) {

                                                                        interactor.updateWayBillsForAutoStart(activeWayBills.toSet())
                                                                    } else {
                                                                        interactor.sendStartShift(null)
                                                                    }
                                                                }

                                                                is WayBillsReceivedState.WayBillRequestFailed -> {
                                                                    // Failures and errors both stop the start and show
                                                                    // the message carried in the result.
                                                                    viewState.showSnackBarMessage(wayBillsInfo.wayBillAutoStartInfo.message)
                                                                }

                                                                is WayBillsReceivedState.NotWayBillReceived -> {

                                                                    interactor.sendStartShift(null)
                                                                }

                                                                is WayBillsReceivedState.WayBillError -> {
                                                                    viewState.showSnackBarMessage(wayBillsInfo.wayBillAutoStartInfo.message)
                                                                }
                                                            }

                                                        }
                                                        .subscribeBy(
                                                                onError = LogUtils::error
                                                        )

                                        )

                                    } else {
                                        // Crew groups that do not use waybills start the shift
                                        // directly.
                                        interactor.sendStartShift(null)
                                    }
                                }
                            }

                            // `get()` relies on the outer check that readiness is present. When
                            // auto start is on but readiness is false while photo inspection is
                            // needed off shift, the auto start request is cleared.
                            if (state.autoStartShiftInfo.useAutoStartShift && !isReadyForStartShift.get()
                                    && isNeedPhotoInspection && !isOnShift) {
                                interactor.clearAutoStartShift()
                            }
                        }
                    }
                    .subscribeBy(
                            onError = LogUtils::error
                    )
        )

        // Reacts to `pairSelector` changes, but the decision below reads the full current state.
        disposeOnDestroy(
                interactor
                        .observeState()
                        .map { pairSelector(it) }
                        .distinctUntilChanged()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            val state = interactor.state
                            state.currentOrder.getOrNull()?.let { currentOrder ->

                                if (!currentOrder.isBorderOrder && currentOrder.status < OrderStatus.CLIENT_INSIDE) {
                                    viewState.showCurrentOrder(currentOrder.orderId, currentOrder.isCombineOrder)
                                }

                                // The navigator auto-starts for statuses from WAIT_ACCEPT to
                                // ACCEPTED inclusive, and only when the navigator is enabled with
                                // auto start. Combined orders pass their route as is, while other
                                // orders go through the use case.
                                if (currentOrder.status in OrderStatus.WAIT_ACCEPT..OrderStatus.ACCEPTED &&
                                        state.navigatorSettings.isNavigatorEnabled &&
                                        state.navigatorSettings.isUsedAutoStart) {

                                    val currentOrderRoute =
                                            if (currentOrder.isCombineOrder) currentOrder.route
                                            else getRouteForNavigatorUseCase(currentOrder.route, currentOrder.accessStatus)

                                    viewState.showNavigator(currentOrderRoute)
                                }
                            }
                        }
                        .subscribeBy(
                                onError = LogUtils::error
                        )
        )

        // Only states with an order in the queue pass. `integerSelector1` yields the order id that
        // is matched against `myQueueOrders`.
        disposeOnDestroy(
                interactor
                        .observeState()
                        .filter { it.isOrderInQueue }
                        .map { integerSelector1(it) }
                        .distinctUntilChanged()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {orderId ->
                            val order = interactor.state.myQueueOrders.firstOrNull { it.orderId == orderId }

                            // If no queued order has that id, nothing is shown.
                            order?.let {
                                viewState.showOrderInQueue(it.orderId, it.isCombineOrder)
                            }
                        }
                        .subscribeBy(
                                onError = LogUtils::error
                        )
        )

        // `state.currentOrder.get()` below assumes a current order exists whenever
        // `isOrderInTaximeter` is true.
        disposeOnDestroy(
                interactor
                    .observeState()
                    .filter { it.isOrderInTaximeter }
                    .map { integerSelector2(it) }
                    .distinctUntilChanged()
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        val state = interactor.state

                        // Hand-sum orders open the hand-sum screen, and all others open the
                        // regular taximeter.
                        if (state.currentOrder.get().isHandSum) {
                            viewState.showHandSum()
                        } else {
                            LogUtils.debug("observeState showRegularOrderTaximeter ")
                            viewState.showRegularOrderTaximeter()
                        }

                        val currentOrder = state.currentOrder.get()

                        // Unlike the current-order pipeline, there is no status check here, and
                        // combined orders also go through the use case.
                        if(state.navigatorSettings.isNavigatorEnabled && state.navigatorSettings.isUsedAutoStart) {
                            val currentOrderRoute = getRouteForNavigatorUseCase(currentOrder.route, currentOrder.accessStatus)
                            viewState.showNavigator(currentOrderRoute)
                        }
                    }
                    .subscribeBy(
                            onError = LogUtils::error
                    )
        )

        // Either flag lets the state through. The selected auction order supplies the id to open,
        // and repeats of an equal selection are dropped.
        disposeOnDestroy(
                interactor
                        .observeState()
                        .filter { it.isStandardAuctionAvailable || it.hasConfirmedDirectionForOrder }
                        .map { auctionOrderSelector(it) }
                        .distinctUntilChanged()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            viewState.showAuctionOrder(it.orderId)
                        }
                        .subscribeBy(
                                onError = LogUtils::error
                        )
        )

        // `mapStateToRender` calls the block with the selector's value. Each time the block
        // receives true, the restart notice is shown and a new restart timer subscription is
        // added.
        mapStateToRender(restartSelector) {
            if (it) {
                viewState.showNeedRestart()

                disposeOnDestroy(
                        interactor
                            .restartApplicationTimer()
                            .subscribeBy(
                                    onError = LogUtils::error
                            )
                )
            }
        }

        // The shift list opens only when its info exists and the show flag is set.
        mapStateToRender(shiftListSelector) { (shiftListInfo, isNeedShowShiftList) ->
            if(shiftListInfo.isPresent && isNeedShowShiftList) {
                viewState.showShiftList()
            }
        }

        // A poll opens only when poll info exists and says a poll is needed.
        mapStateToRender(pollSelector) {
            if(it.isPresent && it.get().isNeedPoll) {
                viewState.showPoll(it.get().pollId, it.get().pollTypeId)
            }
        }

        // The dialog needs both an outer result and an inner result value. The inner value is cast
        // to `StartShiftResult`.
        mapStateToRender(startShiftSelector) { startShiftResult ->
            LogUtils.debug("startShiftResult == $startShiftResult")

            if (startShiftResult.isPresent && startShiftResult.get().result.isPresent) {
                val startShiftResultData = startShiftResult.get().result.get() as StartShiftResult
                // Type code 0 maps to BEFORE_SHIFT, 1 to AFTER_SHIFT, and any other code, e.g. 2
                // or -1, to BETWEEN_SHIFTS.
                val startShiftType = when(startShiftResult.get().type) {
                    0 -> MainActivityStartShiftType.BEFORE_SHIFT
                    1 -> MainActivityStartShiftType.AFTER_SHIFT
                    else -> MainActivityStartShiftType.BETWEEN_SHIFTS
                }

                // A tech inspection takes precedence when both flags are set. With neither flag,
                // no inspection type is passed.
                val inspectionType = when {
                    startShiftResultData.isTechInspection -> MainActivityStartShiftInspectionType.TECH
                    startShiftResultData.isMedInspection -> MainActivityStartShiftInspectionType.MEDICINE
                    else -> null
                }

                val comment = startShiftResult.get().comment

                viewState.showStartShiftDialog(
                        startShiftResultData,
                        startShiftType,
                        inspectionType,
                        startShiftResult.get().date,
                        comment
                )
            }
        }

        // The blocking flags come from crew group settings, so the check is repeated once they are
        // present.
        mapStateToRender(crewGroupSelector) {
            if(it.isPresent) {
                checkIsNeedShowBlockingActivity()
            }
        }

        // Opening the combined order and its new-order notification and dialog depend on
        // `autoOpenCombineOrder`. The new-part notification and dialog do not depend on it.
        mapStateToRender(combinedOrderSelector) { combineOrderInfo ->
            if (combineOrderInfo.autoOpenCombineOrder) {
                viewState.showCombinedOrder(combineOrderInfo.orderId)

                LogUtils.debug("showNewCombinedOrderDialog ${combineOrderInfo.orderId}, ${combineOrderInfo.showNewCombinedOrderNotification}")

                if (combineOrderInfo.showNewCombinedOrderNotification) {
                    viewState.showNewCombinedOrderNotification(combineOrderInfo.orderId)
                    viewState.showNewCombinedOrderDialog(combineOrderInfo.orderId)
                }
            }

            if (combineOrderInfo.showNewPartOfCombinedOrderNotification) {
                viewState.showNewPartOfCombinedOrderNotification(combineOrderInfo.orderId)
                viewState.showNewPartOfCombinedOrderDialog(combineOrderInfo.orderId)
            }
        }

        // The result dialog appears only when a buy-shift result is present. `hasCost` is passed
        // along with it.
        mapStateToRender(buyShiftSelector) { buyShiftInfo ->
            if (buyShiftInfo.result.isPresent) {
                viewState.showBuyShiftResultDialog(buyShiftInfo.result.get(), buyShiftInfo.hasCost)
            }
        }

        // Matches the rule in `needBlockByCashbox`, but uses the selected cashbox settings instead
        // of reading `interactor.state`.
        mapStateToRender(cashboxSelector) { mainCashboxSettings ->
            if (mainCashboxSettings.isOpened.run { (isPresent && !get()) || mainCashboxSettings.isBlocked }
                    && mainCashboxSettings.blockAccessToOrdersIfCashboxClosed) {
                viewState.showCashboxSettingsDialog()
            }
        }
    }

    /**
     * Requests navigator settings and then re-checks the blocking screen on each start.
     */
    fun onStart() {
        interactor.getNavigatorSettings()
        checkIsNeedShowBlockingActivity()
    }

    fun onGpsStatusReceive() {
        checkIsNeedShowBlockingActivity()
    }

    fun onPowerSaveStatusReceive() {
        checkIsNeedShowBlockingActivity()
    }

    /**
     * Only this caller sets the forbidden flag; the GPS, power-save and start handlers pass the
     * default false.
     */
    fun onAppForbidden() {
        checkIsNeedShowBlockingActivity(blockTMDriverAppForbidden = true)
    }

    /**
     * Returns true when it handled the navigation by calling `showOneButtonFragment(false)`, and
     * false so the caller handles it otherwise.
     */
    fun onNavigateToHome(): Boolean {
        if(isNeedShowOneButtonFragment) {
            viewState.showOneButtonFragment(false)
            return true
        }
        return false
    }

    fun onMainPanelItemMainClick() {
        showHome()

        LogUtils.debug("onMainPanelItemMainClick $isNeedShowOneButtonFragment")

        if (isNeedShowOneButtonFragment) {
            viewState.showOneButtonFragment(false)
        } else {
            viewState.showHome()
        }
    }

    fun onMainPanelItemMyOrderClick() {
        showMyOrderScreen()
    }

    fun onMainPanelItemMessagesClick() {
        viewState.showCategoryMessages()
    }

    fun onMainPanelItemMenuClick() {
        viewState.showMenu()
    }

    fun onExitAccount() {
        interactor.onExitAccount()
    }

    /**
     * True only under manual cashbox control with a known opened state that is open. An absent
     * state or automatic control gives false.
     */
    private fun needCheckCashboxWhenExitApplication(): Boolean {
        val mainCashboxSettings = interactor.state.mainCashboxSettings

        return if (mainCashboxSettings.useManualCashboxControl && mainCashboxSettings.isOpened.isPresent) {
            mainCashboxSettings.isOpened.get()
        } else {
            false
        }
    }

    fun onRestartApplication() {
        interactor.onRestartApplication()
    }

    fun onFreeOrderPanelItemHeatMapClick() {
        viewState.showHeatMap()
    }

    fun onFreeOrderPanelItemParkingClick() {
        viewState.showParking()
    }

    fun onFreeOrderPanelItemFreeClick() {
        viewState.showFreeOrderList()
    }

    fun onFreeOrderPanelItemFreePreClick() {
        viewState.showFreePreOrderList()
    }

    fun onMyOrderPanelItemBackClick() {
        showHome()
    }

    fun onMyOrderPanelItemMyOrderClick() {
        showMyOrderScreen()
    }

    fun onMyOrderPanelItemMyQueueClick() {
        viewState.showMyQueueOrderList()
    }

    fun onMyOrderPanelItemMyPreClick() {
        viewState.showMyPreOrderList()
    }

    /**
     * On the root screen, an open manually controlled cashbox with a balance above 0 asks for a
     * withdrawal, a zero balance asks to close it, and otherwise the exit prompt appears. On other
     * screens, a non-inner screen with the one-button gate calls `showOneButtonFragment(false)`;
     * everything else goes back.
     */
    fun onBackPressed(isRootScreen: Boolean, isInnerScreen: Boolean) {
        LogUtils.debug("onBackPressed isRootScreen == $isRootScreen")

        if(isRootScreen) {

            if (needCheckCashboxWhenExitApplication()) {
                val mainCashboxSettings = interactor.state.mainCashboxSettings

                if (mainCashboxSettings.balance > 0f) {
                    viewState.showMessageWithdrawCashbox()
                } else {
                    viewState.showMessageCloseCashbox()
                }
            } else {
                viewState.showMessageExitApplication()
            }
        } else {
            LogUtils.debug("onBackPressed isInnerScreen == $isInnerScreen $isNeedShowOneButtonFragment")

            if(!isInnerScreen && isNeedShowOneButtonFragment) {
                viewState.showOneButtonFragment(false)
            } else {
                viewState.back()
            }
        }
    }

    /**
     * An empty list does nothing.
     */
    fun onNewOrdersNotificationClick(ordersInfo: List<OrderInfoNotification>) {
        if(ordersInfo.size == 1) {
            val orderInfo = ordersInfo.first()

            // A park id of -1 or more maps to the free category, and -2 maps to free pre-orders.
            // Any id below -2 returns without requesting or showing anything. Example: park id 5
            // requests {5: {orderId}} and opens it as a free order.
            val newFreeCategoryParcelable = when(orderInfo.parkId) {
                in -1..Int.MAX_VALUE -> OrderCategoryParcelable.CategoryFreeParcelable
                -2 -> OrderCategoryParcelable.CategoryFreePreParcelable

                else -> return
            }

            interactor.requestOrders(mapOf(orderInfo.parkId to setOf(orderInfo.orderId)))
            viewState.showRegularOrder(orderInfo.orderId, newFreeCategoryParcelable)
        } else if(ordersInfo.size > 1) {
            // Order ids are grouped by park id. For orders (1, park 3), (2, park 3) and (3, park
            // -2) the request is {3: {1, 2}, -2: {3}} and the view gets {1, 2, 3}.
            val requestOrdersBody = ordersInfo
                .groupBy { it.parkId }
                .mapValues { entryGroup -> entryGroup.value.map { it.orderId }.toSet() }

            interactor.requestOrders(requestOrdersBody)

            viewState.showNewFreeOrders(ordersInfo.map { it.orderId }.toSet())
        }
    }

    /**
     * Returns the flag as stored in the interactor state.
     */
    fun getConnectedChanged(): Boolean {
        return interactor.state.wasConnectSettingsChanged
    }

    private fun showMyOrderScreen() {
        val state = interactor.state

        // Если заказ присутствует, перейдем на фрагмент с заказом
        if (state.currentOrder.isPresent) {
            val orderInfo = state.currentOrder.get()
            val combineOrderParts = state.combineOrderParts

            // The first combined part in CALCULATED status gives the part id, or 0 when no part is
            // calculated.
            val calculateOrderPartId = combineOrderParts.list.firstOrNull { it.orderStatus == OrderStatus.CALCULATED }?.orderPartId ?: 0

            // The status of the part with that id is used, falling back to the order status when
            // no part has it. Example: parts (7, CLIENT_INSIDE) and (8, CALCULATED) give id 8 and
            // CALCULATED, which opens the bill for part 8.
            val orderStatus: OrderStatus = combineOrderParts.list.firstOrNull { it.orderPartId == calculateOrderPartId }?.orderStatus
                    ?: orderInfo.status

            // With no combined parts, the order's own status is always used.
            val actualOrderStatus = if(combineOrderParts.list.isEmpty()) orderInfo.status else orderStatus

            LogUtils.debug("showMyOrderScreen $actualOrderStatus $calculateOrderPartId, ${orderInfo.isCombineOrder}, combineOrderParts = $combineOrderParts")

            when (actualOrderStatus) {
                OrderStatus.CALCULATED -> viewState.showBill(calculateOrderPartId)
                OrderStatus.CLIENT_INSIDE -> {
                    // A combined order stays on the combined order screen while its parts are not
                    // all terminated or a separate account is used. Otherwise the hand-sum or
                    // taximeter screen opens.
                    if(orderInfo.isCombineOrder && (!combineOrderParts.isPartsTerminated || combineOrderParts.useSeparateAccount)) {
                        viewState.showCurrentOrder(orderInfo.orderId, true)
                    } else if(orderInfo.isHandSum) {
                        viewState.showHandSum()
                    } else {
                        viewState.showRegularOrderTaximeter()
                    }
                }

                else -> {
                    // Any other status opens the current order screen, passing whether the order
                    // is combined.
                    if(orderInfo.isCombineOrder) {
                        viewState.showCurrentOrder(orderInfo.orderId, true)
                    } else {
                        viewState.showCurrentOrder(orderInfo.orderId, false)
                    }
                }
            }
        } else {
            // With no current order, the border order screen needs order settings with border
            // enabled and no cashbox block. Otherwise the regular order screen opens with id 0 in
            // the current category.
            val orderSettings = state.orderSettings.getOrNull()
            if(orderSettings != null && orderSettings.isBorderEnabled && !needBlockByCashbox()) {
                viewState.showBorderOrder()
            } else {
                viewState.showRegularOrder(0, OrderCategoryParcelable.CategoryCurrentParcelable)
            }
        }
    }

    /**
     * Chooses between `showOneButtonFragment(false)` and the home screen using the same gate as
     * the panel and back handlers.
     */
    private fun showHome() {
        if(isNeedShowOneButtonFragment) {
            viewState.showOneButtonFragment(false)
        } else {
            viewState.showHome()
        }
    }

    /**
     * True when at least one blocking reason holds (blocked, unauthorized, WrongVersion error, off
     * shift, photo inspection needed, or cashbox block with blocking enabled). The following must
     * also hold: no poll is pending, there is no current order or it is NEW or WAIT_REMOVING, and
     * no auction order exists. Absent optional infos never count as a reason.
     */
    private val isNeedShowOneButtonFragment: Boolean
        get() {
            val state = interactor.state

            return (
                    ((state.blockInfo.isPresent && state.blockInfo.get().isBlocked)
                            || (state.authorizationInfo.isPresent && !state.authorizationInfo.get().isAuthorized)
                            || (state.authorizationInfo.isPresent && state.authorizationInfo.get().errorType == CommonAuthorizationResult.WrongVersion())
                            || (state.shiftInfo.isPresent && !state.shiftInfo.get().isOnShift)
                            || (state.photoInspectionInfo.isPresent && state.photoInspectionInfo.get().isNeedPhotoInspection)
                            || (state.mainCashboxSettings.blockAccessToOrdersIfCashboxClosed && needBlockByCashbox())
                    ) && !(state.pollInfo.isPresent && state.pollInfo.get().isNeedPoll)
                    && (!state.currentOrder.isPresent
                    || state.currentOrder.get().status == OrderStatus.NEW
                    || state.currentOrder.get().status == OrderStatus.WAIT_REMOVING)
                    && !state.auctionOrder.isPresent
                    )
        }

    /**
     * True when blocking is enabled and the cashbox is blocked or known to be closed. An unknown
     * opened state blocks only through `isBlocked`. Example: blocking enabled, `isBlocked` false
     * and `isOpened` absent give false.
     */
    fun needBlockByCashbox(): Boolean {
        val state = interactor.state

        LogUtils.debug("mainCashboxSettings == ${state.mainCashboxSettings}")

        return state.mainCashboxSettings.blockAccessToOrdersIfCashboxClosed && (
                state.mainCashboxSettings.isBlocked
                        || (state.mainCashboxSettings.isOpened.run { isPresent && !get() })
                )
    }

    /**
     * Missing crew group settings turn both GPS and energy-saving blocking off. The view decides
     * whether to show the blocking screen.
     */
    private fun checkIsNeedShowBlockingActivity(blockTMDriverAppForbidden: Boolean = false) {
        val crewGroupSettings = interactor.state.crewGroupSettings.getOrNull()
        val isNeedBlockingGPSDisabled = crewGroupSettings?.blockTMDriverGpsOff ?: false
        val isNeedBlockingSaveEnergyEnabled = crewGroupSettings?.blockTMDriverEnergySavingOn ?: false

        viewState.checkIsNeedShowBlockingActivity(
                blockTMDriverForbidden = blockTMDriverAppForbidden,
                isBlockingGpsDisabled = isNeedBlockingGPSDisabled,
                isBlockingSaveEnergyEnabled = isNeedBlockingSaveEnergyEnabled
        )
    }
}

/*
 * Keeps one MainActivityState in step with the many repository streams behind the main screen, and
 * forwards the screen's commands back to the repositories. Most observe methods follow the same
 * path. Each subscribes to one stream and moves to the main scheduler. Each copies the new value
 * into state through updateState, then drops elements with ignoreElements, so the returned
 * Completable only keeps the subscription alive. Several handlers write a value and then clear it
 * straight away, so the value is set only until the second update. sendStartShift and
 * updateWayBillsForAutoStart share the wasSentAutoStartShift flag, so at most one start request is
 * sent per model.
 */
package ru.zenrenix.www.mainactivity.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.repository.AuthorizationRepository
import ru.zenrenix.www.core.domain.repository.CashBoxRepository
import ru.zenrenix.www.core.domain.repository.ConnectionRepository
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.repository.DriverBlockRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.domain.repository.PhotoInspectionRepository
import ru.zenrenix.www.core.domain.repository.ShiftRepository
import ru.zenrenix.www.core.domain.repository.WaybillRepository
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.presentation.notification.Notification

/**
 * The start state reads repository.useAutoStartShift() once, when the model is built. Later
 * changes in the repository do not reach autoStartShiftInfo; only clearAutoStartShift changes that
 * flag afterwards.
 */
internal class MainActivityModel @Inject constructor(
    schedulers: RxSchedulers,
    private val authorizationRepository: AuthorizationRepository,
    private val driverBlockRepository: DriverBlockRepository,
    private val photoInspectionRepository: PhotoInspectionRepository,
    internal val repository: MainActivityRepository,
    private val connectionRepository: ConnectionRepository,
    private val shiftRepository: ShiftRepository,
    private val crewGroupRepository: CrewGroupRepository,
    private val waybillRepository: WaybillRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val cashboxRepository: CashBoxRepository
) : BaseModel<MainActivityState>(
    startState = MainActivityState(
        autoStartShiftInfo = MainActivityAutoStartShift(
            useAutoStartShift = repository.useAutoStartShift()
        )
    ), schedulers = schedulers
),
    MainActivityInteractor {

    /**
     * Passed through unchanged, with no scheduler switch and no state update, so callers see
     * notifications on whatever thread the repository emits them.
     */
    override fun observeNotification(): Observable<Notification> = repository.observeNotification()

    /**
     * The check reads state before updateState, so it compares against the previous connection
     * value.
     */
    override fun observeIsNetworkConnected(): Completable {
        return connectionRepository.observeIsNetworkConnected()
            .observeOn(schedulers.main())
            .doOnNext { isConnected ->
                if (!isConnected && state.isNetworkConnected) {
                    // Runs only on a connected-to-disconnected edge. For example, true then false
                    // resets the start-shift result, while false then false does not.
                    repository.resetStartShiftResult()
                }
                updateState {
                    it.copy(isNetworkConnected = isConnected)
                }
            }
            .ignoreElements()
    }

    /**
     * The emitted flag is location availability, not network state; the lambda name is reused from
     * the method above.
     */
    override fun observeHasLocationCoordinates(): Completable {
        return connectionRepository.observeIsLocationAvailable()
            .observeOn(schedulers.main())
            .doOnNext { isConnected ->
                updateState {
                    it.copy(hasLocationCoordinates = isConnected)
                }
            }
            .ignoreElements()
    }

    override fun observeBlockInfo(): Completable {
        return driverBlockRepository.observeDriverBlockInfo()
            .observeOn(schedulers.main())
            .doOnNext { blockInfo ->
                updateState {
                    // Wrapped with Optional.of on each value, so once a value arrives this field
                    // never goes back to empty through this stream.
                    it.copy(blockInfo = Optional.of(blockInfo))
                }
            }
            .ignoreElements()
    }

    override fun observeAuthorizationInfo(): Completable {
        return authorizationRepository.observeAuthorizationInfo()
            .observeOn(schedulers.main())
            .doOnNext { authorization ->
                updateState {
                    it.copy(authorizationInfo = Optional.of(authorization))
                }
            }
            .ignoreElements()
    }

    override fun observeShiftInfo(): Completable {
        return shiftRepository.observeShiftInfo()
            .observeOn(schedulers.main())
            .doOnNext { shiftInfo ->
                updateState {
                    // Every new shift info also clears showShiftListDialog, so a dialog request
                    // does not outlive the shift data it was raised for.
                    it.copy(shiftInfo = Optional.of(shiftInfo), showShiftListDialog = false)
                }
            }
            .ignoreElements()
    }

    override fun observeCashboxBalance(): Completable {
        return cashboxRepository.observeCashboxBalance()
            .observeOn(schedulers.main())
            .filter { it.isPresent }
            .doOnNext {
                // Empty Optionals were filtered out above, so an empty balance leaves the last
                // known balance in state instead of clearing it.
                updateState { state ->
                    state.copy(
                        mainCashboxSettings = state.mainCashboxSettings.copy(
                            balance = it.get()
                        )
                    )
                }
            }
            .ignoreElements()
    }

    override fun observeShiftOnline(): Completable {
        // Two gated layers. Manual-control values pass only when false, after deduplication, and
        // each one switches to the shift-online stream.
        return repository.observeCashboxSettingsUseManual()
            .distinctUntilChanged()
            .filter { useManual -> !useManual }
            .switchMap {
                // Inside, only a change to true passes. Each such change restarts
                // observeCashboxSettings. For example, online true, false, true subscribes to the
                // cashbox settings twice, and the second switch cancels the first.
                repository.observeShiftOnline()
                    .observeOn(schedulers.main())
                    .distinctUntilChanged()
                    .filter { isShiftOnline -> isShiftOnline }
                    .switchMap {
                        observeCashboxSettings()
                    }
            }
            .ignoreElements()
    }

    override fun observeShowShiftList(): Completable {
        return repository.observeShowShiftList()
            .observeOn(schedulers.main())
            .doOnNext { showShiftListDialog ->
                if (state.shiftInfo.isPresent) {
                    updateState {
                        it.copy(showShiftListDialog = showShiftListDialog)
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeBuyShiftResult(): Completable {
        return repository.observeBuyShiftResult()
            .observeOn(schedulers.main())
            .doOnNext {
                // The pair's first element is the result and its second is whether there was a
                // cost.
                updateState { state ->
                    state.copy(
                        buyShiftResult = MainActivityBuyShiftResult(
                            result = it.first,
                            hasCost = it.second
                        )
                    )
                }
                // Reset to defaults once the result has been delivered
                updateState { state ->
                    state.copy(
                        buyShiftResult = MainActivityBuyShiftResult()
                    )
                }
            }
            .ignoreElements()
    }

    /**
     * Only present results pass, so an empty value from the repository never clears
     * startShiftResult here.
     */
    override fun observeStartShiftResult(): Completable {
        return repository.observeStartShiftResult()
            .observeOn(schedulers.main())
            .filter { it.isPresent }
            .doOnNext {
                LogUtils.debug("observeStartShiftSuccessResult unsuccess")
                // Clearing to empty before writing the new result means an equal result arriving
                // twice still produces a change from empty to that result.
                updateState { state ->
                    state.copy(startShiftResult = Optional.empty())
                }
                updateState { state ->
                    state.copy(startShiftResult = it)
                }
            }
            .ignoreElements()
    }

    override fun observePhotoInspectionInfo(): Completable {
        return photoInspectionRepository.observePhotoInspectionInfo()
            .observeOn(schedulers.main())
            .doOnNext { photoInspectionInfo ->
                updateState { state ->
                    state.copy(photoInspectionInfo = Optional.of(photoInspectionInfo))
                }
            }
            .ignoreElements()
    }

    override fun observeCurrentOrder(): Completable {
        return repository.observeCurrentOrder()
            .ioToMain()
            .observeOn(schedulers.main())
            .doOnNext { order ->
                LogUtils.debug("observeCurrentOrder $order")
                // The order is stored first. When the order is gone, the combined-order flags are
                // reset and useSeparateAccount is read fresh from the repository settings; the
                // parts list is left as it was.
                updateState { state -> state.copy(currentOrder = order) }
                if (!order.isPresent) {
                    updateState { state ->
                        state.copy(
                            combineOrderParts = state.combineOrderParts.copy(
                                isPartsTerminated = false,
                                useSeparateAccount = repository.useSeparateAccount()
                            )
                        )
                    }
                }
            }
            .ignoreElements()
    }

    /**
     * Empty Optionals are skipped entirely, so the combined state keeps its previous parts when
     * the repository emits nothing.
     */
    override fun observeCombineOrderParts(): Completable {
        return repository.observeCombineOrderParts()
            .ioToMain()
            .doOnNext { combineOrderParts ->
                if (combineOrderParts.isPresent) {
                    // isPartsTerminated is true exactly when the parts list is empty.
                    updateState { state ->
                        state.copy(
                            combineOrderParts = state.combineOrderParts.copy(
                                isPartsTerminated = combineOrderParts.get().isEmpty(),
                                useSeparateAccount = if (repository.useSeparateAccount()) {
                                    val part = combineOrderParts.get().firstOrNull { part -> part.useSeparateAccount }
                                    part?.useSeparateAccount ?: false
                                } else {
                                    false
                                },
                                list = combineOrderParts.get()
                            )
                        )
                    }
                }
            }
            .ignoreElements()
    }

    /**
     * Only positive order ids pass, so 0 or a negative id never triggers auto-open.
     */
    override fun observeCombinedOrderCreation(): Completable {
        return repository.observeCombinedOrderCreation()
            .observeOn(schedulers.main())
            .filter { it.orderId > 0 }
            .doOnNext { info ->
                updateState { state ->
                    state.copy(
                        autoOpenCombinedOrder = state.autoOpenCombinedOrder.copy(
                            orderId = info.orderId,
                            autoOpenCombineOrder = true,
                            showNewCombinedOrderNotification = info.showNewCombinedOrderNotification
                        )
                    )
                }
                // Only the notification flag is cleared. orderId and autoOpenCombineOrder stay set
                // until other code changes them.
                updateState { state ->
                    state.copy(
                        autoOpenCombinedOrder = state.autoOpenCombinedOrder.copy(
                            showNewCombinedOrderNotification = false
                        )
                    )
                }
            }
            .ignoreElements()
    }

    override fun observeNewPartOfCombinedOrder(): Completable {
        return repository.observeNewPartOfCombinedOrder()
            .observeOn(schedulers.main())
            .doOnNext {
                // The snapshot is taken once, before both updates. Both copies start from it
                // rather than from the state passed to the lambda, so fields changed in between
                // would be overwritten.
                val autoOpenCombinedOrder = state.autoOpenCombinedOrder
                // Without a current order the event is ignored, because the order id comes from
                // that order.
                if (state.currentOrder.isPresent) {
                    // The flag is written true and then false, so the new-part notification is set
                    // only until the second update.
                    updateState { state ->
                        state.copy(
                            autoOpenCombinedOrder = autoOpenCombinedOrder.copy(
                                orderId = state.currentOrder.get().orderId,
                                showNewPartOfCombinedOrderNotification = true
                            )
                        )
                    }
                    updateState { state ->
                        state.copy(
                            autoOpenCombinedOrder = autoOpenCombinedOrder.copy(
                                orderId = state.currentOrder.get().orderId,
                                showNewPartOfCombinedOrderNotification = false
                            )
                        )
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeMyQueueOrders(): Completable {
        return repository.observeMyQueueOrders()
            .observeOn(schedulers.main())
            .doOnNext { queueOrders ->
                updateState { state -> state.copy(myQueueOrders = queueOrders) }
            }
            .ignoreElements()
    }

    override fun observeAuctionOrder(): Completable {
        // launchApp is read once, when the Completable is built. While it is true, debounce lets a
        // value through only after 500 ms with no newer value, so a burst at startup delivers just
        // its last item.
        return (if (state.launchApp) {
            repository.observeAuctionOrder()
                .debounce(500, TimeUnit.MILLISECONDS)
        } else {
            repository.observeAuctionOrder()
        })
            .observeOn(schedulers.main())
            .doOnNext {
                if (it.isPresent) {
                    // A not-yet-accepted order is always stored. An accepted order is stored only
                    // if state holds no auction order and wasAuctionTrading is false. For example,
                    // an accepted order arriving while one is already held is ignored.
                    if ((!state.auctionOrder.isPresent && it.get().orderAccepted && !state.wasAuctionTrading) || !it.get().orderAccepted
                    ) {
                        // launchApp is cleared here, so a later subscription uses the stream
                        // without debounce.
                        updateState { state ->
                            state.copy(auctionOrder = it, launchApp = false)
                        }
                    }
                } else {
                    // An empty value always clears the stored auction order.
                    updateState { state ->
                        state.copy(auctionOrder = it)
                    }
                }
            }.ignoreElements()
    }

    override fun observeAuctionOrderSendConfirm(): Completable {
        return repository.observeAuctionOrderSendConfirm()
            .observeOn(schedulers.main())
            .doOnNext {
                // Only true values are stored, and only while wasAuctionTrading is false. A false
                // value never clears wasAuctionOrderSendConfirm here.
                if (!state.wasAuctionTrading) {
                    if (it) {
                        updateState { state ->
                            state.copy(wasAuctionOrderSendConfirm = it)
                        }
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeOrderSettings(): Completable {
        return orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext {
                updateState { state ->
                    state.copy(orderSettings = Optional.of(it))
                }
            }
            .ignoreElements()
    }

    override fun observeConnectSettingsChanged(): Completable {
        return repository.observeConnectSettingsChanged()
            .observeOn(schedulers.main())
            .doOnNext {
                // The flag is set before the finish-shift request is sent. It is not reset in this
                // method; restartApplicationTimer re-emits it later.
                updateState { state -> state.copy(wasConnectSettingsChanged = true) }
                repository.sendFinishShift()
            }
            .ignoreElements()
    }

    override fun observeAvailableCarsInfo(): Completable {
        return repository.observeAvailableCarsInfo()
            .observeOn(schedulers.main())
            .doOnNext { availableCars ->
                updateState { state -> state.copy(availableCarsInfo = availableCars) }
            }
            .ignoreElements()
    }

    override fun observeCarAttributes(): Completable {
        return repository.observeCarAttributes()
            .observeOn(schedulers.main())
            .doOnNext { carsAttribute ->
                updateState { state -> state.copy(carAttributesInfo = carsAttribute) }
            }
            .ignoreElements()
    }

    override fun observePollInfo(): Completable {
        return repository.observePollInfo()
            .observeOn(schedulers.main())
            .doOnNext { pollInfo ->
                updateState { state -> state.copy(pollInfo = pollInfo) }
                // The poll is stored as received. If it asks for a poll, a copy with isNeedPoll
                // false replaces it, so the request is set only until the second update.
                if (pollInfo.isPresent && pollInfo.get().isNeedPoll) {
                    updateState { state -> state.copy(pollInfo = Optional.of(pollInfo.get().copy(isNeedPoll = false))) }
                }
            }
            .ignoreElements()
    }

    override fun observeTaximeterInfo(): Completable {
        return repository.observeTaximeterInfo()
            .observeOn(schedulers.main())
            .doOnNext { taximeterInfo ->
                updateState { state -> state.copy(taximeterInfo = taximeterInfo) }
            }
            .ignoreElements()
    }

    /**
     * The emitted value itself is not used; each emission only pulses the received flag on the
     * current order.
     */
    override fun observeTaximeterInsideStateFromTM(): Completable {
        return repository.observeTaximeterInsideStateFromTM()
            .observeOn(schedulers.main())
            .doOnNext {
                // With no current order the emission is ignored. Both updates read the order again
                // from the lambda's state, so other fields of the order are kept.
                if (state.currentOrder.isPresent) {
                    updateState { state ->
                        val currentOrder = state.currentOrder.get()
                        state.copy(currentOrder = Optional.of(currentOrder.copy(isTaximeterInsideStateReceived = true)))
                    }
                    updateState { state ->
                        val currentOrder = state.currentOrder.get()
                        state.copy(currentOrder = Optional.of(currentOrder.copy(isTaximeterInsideStateReceived = false)))
                    }
                }
            }
            .ignoreElements()
    }

    override fun observeUseAvailableCar(): Completable {
        return repository.observeUseAvailableCar()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState { state ->
                    state.copy(
                        autoStartShiftInfo = state.autoStartShiftInfo.copy(
                            useAvailableCar = it
                        )
                    )
                }
            }
            .ignoreElements()
    }

    override fun observeIsDeepLinkMode(): Completable {
        return repository.observeIsDeepLinkMode()
            .observeOn(schedulers.main())
            .doOnNext {
                // In deep-link mode without authorization before start, wasConnectSettingsChanged
                // is pulsed true and then false, reusing the settings-changed signal.
                if (it.isPresent && !repository.useAuthBeforeStart()) {
                    updateState { state -> state.copy(wasConnectSettingsChanged = true) }
                    updateState { state -> state.copy(wasConnectSettingsChanged = false) }
                }
            }
            .ignoreElements()
    }

    /**
     * Returns the state objects to the caller instead of writing them into the model's state, and
     * there is no scheduler switch here.
     */
    override fun observeWayBillsForStartShift(): Observable<WayBillsReceivedState> {
        return waybillRepository
            .observeWaybillsForStartShift()
            .doOnSubscribe {
                // The request is sent from doOnSubscribe, so each new subscriber triggers its own
                // waybill request.
                waybillRepository.sendGetWaybillsForStartShift()
            }
            .map<WayBillsReceivedState> { waybills ->
                if (waybills.isEmpty()) {
                    // An empty set maps to NotWayBillReceived with default info. A non-empty set
                    // is wrapped with settingsIsReceived true.
                    WayBillsReceivedState.NotWayBillReceived(WayBillsReceivedState.WayBillAutoStartInfo())
                } else {
                    WayBillsReceivedState.WayBillsReceived(
                        WayBillsReceivedState.WayBillAutoStartInfo(activeWayBills = waybills, settingsIsReceived = true)
                    )
                }
            }
            .onErrorReturn {
                // onErrorReturn emits this value and then completes the stream, so no more waybill
                // updates arrive after a failure. A null error message becomes an empty string.
                WayBillsReceivedState.WayBillRequestFailed(WayBillsReceivedState.WayBillAutoStartInfo(message = it.message.orEmpty()))
            }
    }

    /**
     * The automatic start takes the first of the driver's open waybills.
     */
    override fun updateWayBillsForAutoStart(wayBills: Set<Waybill>) {
        // An empty set gives null, which leads to a start without a waybill. Which element counts
        // as first follows the set's iteration order.
        sendStartShift(wayBills.firstOrNull())
    }

    /**
     * Unlike most observe methods, the elements are passed on to the caller, and state is updated
     * as a side effect of each one.
     */
    override fun observeCurrentCrewSate(): Observable<Optional<MainActivityCrewState>> {
        return repository.observeCurrentCrewSate()
            .ioToMain(schedulers)
            .doOnNext {
                updateState { state -> state.copy(currentCrewState = it) }
            }
    }

    override fun clearAutoStartShift() {
        // Only useAutoStartShift is turned off. wasSentAutoStartShift is left alone, so a start
        // already sent stays recorded.
        updateState {
            it.copy(
                autoStartShiftInfo = it.autoStartShiftInfo.copy(
                    useAutoStartShift = false
                )
            )
        }
    }

    override fun onExitAccount() {
        // Exiting the account and restarting the application both only reset the stored driver
        // GUID.
        repository.resetTMDriverGuid()
    }

    override fun onRestartApplication() {
        repository.resetTMDriverGuid()
    }

    override fun sendStartShift(waybill: Waybill?) {
        // The flag is never reset in this class, so only the first call sends anything. Later
        // calls, including those through updateWayBillsForAutoStart, do nothing.
        if (!state.autoStartShiftInfo.wasSentAutoStartShift) {
            // The flag is set before the repository call, so a call made during that request
            // cannot send a second start.
            updateState {
                it.copy(
                    autoStartShiftInfo = it.autoStartShiftInfo.copy(
                        wasSentAutoStartShift = true
                    )
                )
            }
            // A null waybill means a plain start. Otherwise the waybill id and its car id are
            // sent.
            if (waybill == null) {
                repository.sendStartShift()
            } else {
                repository.startShiftWithWaybill(waybill.id, waybill.carId)
            }
        }
    }

    override fun requestOrders(parkOrders: Map<Int, Set<Int>>) {
        // The map is forwarded unchanged; this model keeps no state for it.
        repository.requestOrders(parkOrders)
    }

    override fun observeCrewGroupSettings(): Completable {
        return crewGroupRepository.observeCrewGroupSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                // Each value is wrapped with Optional.of, so crew group settings never go back to
                // empty through this stream.
                updateState { state -> state.copy(crewGroupSettings = Optional.of(it)) }
            }
            .ignoreElements()
    }

    override fun getNavigatorSettings() {
        // Reads the repository synchronously when called. Nothing here observes later changes.
        updateState { state -> state.copy(navigatorSettings = repository.getNavigatorSettings()) }
    }

    override fun restartApplicationTimer(): Completable {
        // After 3 seconds on the main scheduler, a single check runs.
        return Observable.timer(3, TimeUnit.SECONDS)
            .observeOn(schedulers.main())
            .take(1)
            .doOnNext {
                // If the flag is already true, it is written false and then true again, so state
                // changes even though the final value is the same. If it is false, nothing
                // happens.
                if (state.wasConnectSettingsChanged) {
                    updateState { state ->
                        state.copy(wasConnectSettingsChanged = false)
                    }
                    updateState { state ->
                        state.copy(wasConnectSettingsChanged = true)
                    }
                }
            }
            .ignoreElements()
    }

    /**
     * Returns an Observable for observeShiftOnline. Each present settings value restarts the
     * status subscription. Each distinct present status is merged with the settings captured at
     * that switch, and isOpened is wrapped with Optional.of. The settings stream is not moved to
     * the main scheduler here; only the status stream is.
     */
    internal fun observeCashboxSettings() = repository.observeCashboxSettings()
        .filter { it.isPresent }
        .switchMap { settings ->
            repository.observeCashboxStatus()
                .observeOn(schedulers.main())
                .filter { it.isPresent }
                .distinctUntilChanged()
                .doOnNext { status ->
                    updateState { state ->
                        state.copy(
                            mainCashboxSettings = state.mainCashboxSettings.copy(
                                useManualCashboxControl = settings.get().useManualCashboxControl,
                                blockAccessToOrdersIfCashboxClosed = settings.get().blockAccessToOrdersIfCashboxClosed,
                                isBlocked = status.get().isBlocked,
                                isOpened = Optional.of(status.get().isOpened)
                            )
                        )
                    }
                }
        }
}

/*
 * Keeps one screen-state object for a combined order, an order made of several parts, and drives
 * it from repository streams and one-second timers. Each observe* method returns a Completable
 * that never emits values. Its only effect is to write its slice of data into the shared
 * CombineOrderState through updateState, and it runs only while something is subscribed. The
 * order-keyed streams wait until setArguments has supplied both the order id and the category.
 * Command methods such as accept, queue, pre-order, at place, client inside, stop checked, finish
 * and cancel call the repository, and some of them toggle isInProgress around the call. The
 * address list shown for the order is rebuilt by getOrderAddress from the order, the waypoints and
 * the set of checked stops each time one of these changes.
 */
package ru.zenrenix.www.order.combineorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.RoutePointType.Finish
import ru.zenrenix.www.core.domain.map.RoutePointType.Start
import ru.zenrenix.www.core.domain.map.RoutePointType.Stop
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.core.domain.usecase.order.IsCalcEnabledByLocationUseCase
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.extensions.isNotEmpty
import ru.zenrenix.www.core.presentation.extensions.replace
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.getTimeToStartAddress
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * All state lives in the CombineOrderState held by BaseModel, which starts from the default
 * CombineOrderState(). Every stream below reads `state`, builds a copy and hands it to
 * updateState, so each update starts from the latest snapshot rather than from one captured
 * earlier.
 */
class CombineOrderModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: CombineOrderRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val localeRepository: LocaleRepository,
    private val crewStateRepository: CrewStateRepository,
    private val orderRepository: OrderRepository,
    private val isCalcEnabledByLocationUseCase: IsCalcEnabledByLocationUseCase,
    private val isAtPlaceEnabledByLocationUseCase: IsAtPlaceEnabledByLocationUseCase
) : BaseModel<CombineOrderState>(CombineOrderState(), schedulers), CombineOrderInteractor {

    /**
     * Both values are wrapped in Optional. Until this runs, every stream that filters on orderId
     * and orderCategory emits nothing. Calling it again with the same pair does not restart those
     * streams, because they pass the pair through distinctUntilChanged.
     */
    override fun setArguments(orderId: Int, orderCategory: OrderCategory) {
        updateState(
            state.copy(
                orderId = Optional.of(orderId),
                orderCategory = Optional.of(orderCategory)
            )
        )
    }

    /**
     * Keyed on the (orderId, category) pair. switchMap drops the previous source whenever the pair
     * changes, so only one order is observed at a time.
     */
    override fun observeCombineOrder(): Completable {
        return observeState()
            .filter { it.orderId.isPresent && it.orderCategory.isPresent }
            .map { Pair(it.orderId.get(), it.orderCategory.get()) }
            .distinctUntilChanged()
            .switchMap { (orderId, orderCategory) ->
                if (orderCategory == OrderCategory.CategoryCurrent) {
                    // For the current category the orderId is not passed. The repository's
                    // current-order stream is used instead, and only this branch is moved onto the
                    // io scheduler.
                    repository.observeCurrentOrder().subscribeOn(schedulers.io())
                } else {
                    // An empty Optional from this stream means the order is gone, which the state
                    // update below records.
                    repository.observeCombineOrder(orderId, orderCategory)
                }
            }
            .observeOn(schedulers.main())
            .doOnNext { combineOrderOptional ->
                val state = state
                // Keeps the selected part only if the new order still contains a part with the
                // same remoteId, and takes that part from the fresh list so its fields are up to
                // date. For example, with part 7 selected, new parts [5, 7] yield the new part 7,
                // while parts [5] or an empty order yield Optional.empty().
                val currentPart = combineOrderOptional
                    .takeIf { it.isPresent && state.currentPart.isPresent }
                    ?.get()
                    ?.parts
                    ?.find { it.remoteId == state.currentPart.get().remoteId }
                    ?.run { Optional.of(copy(index = index)) }
                    ?: Optional.empty()

                LogUtils.debug("")
                // isOrderTerminated becomes true only on the transition from an order being
                // present to an empty emission. useSeparateAccount is false whenever no order is
                // present. The address list is rebuilt with the current orderPartStopChecked set,
                // and it falls back to an empty list when the order is absent.
                updateState(
                    state.copy(
                        order = combineOrderOptional,
                        currentPart = currentPart,
                        orderAddress =
                        combineOrderOptional.getOrNull()
                            ?.let { order ->
                                getOrderAddress(order, state.orderPartStopChecked)
                            } ?: listOf(),
                        isOrderTerminated =
                        state.order.isPresent && !combineOrderOptional.isPresent,
                        useSeparateAccount = Optional.of(
                            combineOrderOptional.isPresent && combineOrderOptional.get().useSeparateAccount
                        ),
                        amountModifyEnum = repository.getAmountModify(0)
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Uses the same id-and-category key as observeCombineOrder. Each emission, including an empty
     * Optional, replaces delayedAcceptOrder unchanged.
     */
    override fun observeDelayedAcceptOrder(): Completable {
        return observeState()
            .filter { it.orderId.isPresent && it.orderCategory.isPresent }
            .map { Pair(it.orderId.get(), it.orderCategory.get()) }
            .distinctUntilChanged()
            .switchMap { (orderId, orderCategory) ->
                repository.observeDelayedAcceptOrder(orderId, orderCategory)
            }
            .observeOn(schedulers.main())
            .doOnNext { delayedAcceptOptional ->
                updateState(
                    state.copy(
                        delayedAcceptOrder = delayedAcceptOptional
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * setAcceptOrder, observeGetTime and observeOrderWaitTime all wait until orderSettings is
     * present, so this stream must be running before they can make progress.
     */
    override fun observeOrderSettings(): Completable {
        return orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext { orderSettings ->
                updateState(
                    state.copy(
                        orderSettings = Optional.of(orderSettings)
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Stores each locale-settings emission wrapped in Optional. Earlier values are replaced, not
     * merged.
     */
    override fun observeLocaleSettings(): Completable {
        return repository.observeLocaleSettings()
            .ioToMain()
            .doOnNext { localeSettings ->
                updateState(state.copy(localeSettings = Optional.of(localeSettings)))
            }
            .ignoreElements()
    }

    /**
     * The flag is written on the main scheduler, like every other state write in this class.
     */
    override fun observeIsCurrentOrderExist(): Completable {
        return orderRepository.observeIsCurrentOrderExist()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(
                    state.copy(
                        isCurrentOrderExist = it
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Each emitted queue count overwrites ordersInQueueCount.
     */
    override fun observeOrdersInQueueCount(): Completable {
        return repository.observeOrdersInQueueCount()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(
                    state.copy(
                        ordersInQueueCount = it
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Every second this recomputes two sets of part remoteIds: parts where "at place" is allowed
     * and parts where calculation is allowed. Observable.interval ticks on RxJava's computation
     * scheduler by default, so the map body reads state off the main thread. Only the final write
     * is moved to main.
     */
    override fun observeIsAtPlaceCalcEnabled(): Completable {
        return Observable.interval(1, TimeUnit.SECONDS).map {
            val isAtPlaceIds = mutableSetOf<Int>()
            val isCalcIds = mutableSetOf<Int>()
            val state = state
            // With no order, or with a status before WAIT_ACCEPT in OrderStatus ordering, both
            // sets are emitted empty. That clears every part's enabled flag on the next tick.
            if (state.order.isPresent && state.order.get().status >= OrderStatus.WAIT_ACCEPT) {
                val order = state.order.get()
                order.parts.forEach { part ->
                    val startAddress = part.route.find { it.type == Start }?.mapPoint
                    val finishAddress = part.route.find { it.type == Finish }?.mapPoint

                    // For pre-orders the part's pre-order start date is checked; otherwise the
                    // driver's start-address date is used.
                    val startDate = if (order.isPreOrder) {
                        part.startAddressDateForPreOrder
                    } else {
                        part.driverStartAddressDate
                    }
                    val endLatLng = finishAddress?.toLatLng()

                    // The at-place check gets the part's Start route point, and the calc check
                    // below gets its Finish point. If a part has no such point, null coordinates
                    // are passed on.
                    if (isAtPlaceEnabledByLocationUseCase.isAtPlaceEnabled(
                            startDate = startDate,
                            endLatLng = startAddress?.toLatLng()
                        )
                    ) {
                        isAtPlaceIds.add(part.remoteId)
                    }

                    if (isCalcEnabledByLocationUseCase.isCalcEnabled(endLatLng = endLatLng)) {
                        isCalcIds.add(part.remoteId)
                    }
                }
            }
            // Both sets are rebuilt from scratch on each tick, so a part that stops qualifying
            // drops out within a second.
            return@map Pair(isAtPlaceIds, isCalcIds)
        }
            .observeOn(schedulers.main())
            .doOnNext { (isAtPlaceIds, isCalcIds) ->
                updateState(
                    state.copy(
                        orderPartAtPlaceEnabled = isAtPlaceIds,
                        orderPartFinishEnabled = isCalcIds
                    )
                )
            }
            .ignoreElements()
    }

    /**
     * Each crew-state emission replaces the previous value as it is.
     */
    override fun observeCrewState(): Completable {
        return crewStateRepository.observeCrewState()
            .observeOn(schedulers.main())
            .doOnNext { crewState ->
                updateState(state.copy(crewState = crewState))
            }
            .ignoreElements()
    }

    /**
     * Keyed on the (order, category) pair. distinctUntilChanged compares order objects with
     * equals, so each new order that is not equal to the previous one re-runs the switchMap and
     * re-reads the waypoints.
     */
    override fun observeWayPoints(): Completable {
        return observeState()
            .filter { it.order.isPresent && it.orderCategory.isPresent }
            .map { Pair(it.order.get(), it.orderCategory.get()) }
            .distinctUntilChanged()
            .switchMap { (order: CombineOrder, orderCategory) ->
                val modifiedWayPoints = if (orderCategory == OrderCategory.CategoryCurrent) {
                    // For the current order the waypoints come from a live repository stream keyed
                    // by the order's remoteId.
                    repository.observeWayPoints(
                        orderId = order.remoteId,
                        orderCategory = orderCategory
                    )
                } else {
                    // For other categories this is a one-shot read of the waypoints held in the
                    // state's order at subscription time.
                    Observable.fromCallable {
                        state.order.get().wayPoints
                    }
                }

                // The two updates must stay in this order. getOrderAddressNew reads
                // state.wayPoints for the current category, so the waypoints must already be in
                // state when the address list is rebuilt.
                return@switchMap modifiedWayPoints.ioToMain()
                    .map { wayPoints -> wayPoints.toList() }
                    .doOnNext { wayPoints ->
                        updateState(state.copy(wayPoints = wayPoints))
                        updateState(
                            state.copy(orderAddress = getOrderAddress(order, state.orderPartStopChecked))
                        )
                    }
            }
            .ignoreElements()
    }

    /**
     * Counts down the seconds left until the current part's start-address time. The key is the
     * pair of dates plus the settings. The prior flag is read from live state when the key
     * changes: prior parts use the pre-order date, the rest use the driver's start-address date.
     */
    override fun observeGetTime(): Completable {
        return observeState()
            .filter { it.currentPart.isPresent }
            .filter { it.orderSettings.isPresent }
            .map {
                Triple(
                    it.currentPart.get().startAddressDateForPreOrder,
                    it.currentPart.get().driverStartAddressDate,
                    it.orderSettings.get()
                )
            }
            .distinctUntilChanged()
            .switchMap { (date, startAddressDate, orderSettings) ->
                val getDate = if (state.currentPart.get().isPrior) date
                else startAddressDate
                // The gap is computed once, from the repository clock, when the key changes. The
                // ticker below subtracts the tick count from it and does not re-read the clock.
                // For example, a target 600 s ahead emits 600 after the first second, 599 after
                // the next, and so on.
                val interval = getDate.toEpochSecond() - getCurrentTimeInSeconds()
                LogUtils.debug(
                    "getDate == $getDate, interval == $interval " +
                        "driverStartAddressDate==$startAddressDate, " +
                        "remoteId == ")

                // There is no lower bound, so startAddressTime goes negative once the target time
                // has passed. It keeps counting until a new key arrives.
                return@switchMap Observable.interval(1, TimeUnit.SECONDS)
                    .map { interval - it }
                    .observeOn(schedulers.main())
                    .doOnNext { updateState(state.copy(startAddressTime = Optional.of(it))) }
            }
            .ignoreElements()
    }

    /**
     * Publishes the seconds elapsed since the current part's startWaitingDate. It does this only
     * once the part has reached AT_PLACE or later and waiting has begun.
     */
    override fun observeOrderWaitTime(): Completable {
        return observeState()
            .filter { it.currentPart.isPresent }
            .filter { state ->
                var isWaiting = state.currentPart.isPresent &&
                    state.order.isPresent &&
                    state.orderSettings.isPresent &&
                    state.currentPart.get().status >= OrderStatus.AT_PLACE
                // Both the order and the settings must be present as well. Otherwise the state is
                // dropped and no timer starts.
                if (isWaiting) {
                    val part = state.currentPart.get()
                    // waiting counts only once the start waiting date has been reached
                    val isWaitingStarted = part.startWaitingDate.isNotEmpty() &&
                        getCurrentTimeInSeconds() >= part.startWaitingDate.toEpochSecond()
                    // A prior part also counts as waiting when the repository reports free waiting
                    // time used for it, even before its start waiting date. A non-prior part
                    // counts only once that date is reached.
                    isWaiting = if (part.isPrior) {
                        isWaitingStarted || repository.isUseFreeWaitingTime(part.remoteId)
                    } else {
                        isWaitingStarted
                    }
                }
                // Once a ticker has started, a later state that fails this filter does not stop
                // it. The ticker runs until a different (date, part) key passes.
                isWaiting
            }
            .map { Pair(it.currentPart.get().startWaitingDate, it.currentPart.get().remoteId) }
            .distinctUntilChanged()
            .switchMap { (date, orderPartId) ->
                return@switchMap Observable.interval(1, TimeUnit.SECONDS)
                    .filter { state.currentPart.isPresent && state.currentPart.get().remoteId == orderPartId }
                    .map { getCurrentTimeInSeconds() - date.toEpochSecond() }
                    .observeOn(schedulers.main())
                    .filter { state.currentPart.isPresent }
                    .doOnNext { updateState(state.copy(waitTime = Optional.of(it))) }
            }
            .ignoreElements()
    }

    /**
     * The server time settings are stored exactly as emitted.
     */
    override fun observeServerTimeSettings(): Completable {
        return localeRepository.observeServerTimeSettings()
            .observeOn(schedulers.main())
            .doOnNext { timeSettings ->
                updateState(state.copy(serverTimeSettings = timeSettings))
            }
            .ignoreElements()
    }

    /**
     * Records the repository's combined-orders flag. getOrderAddress asks the repository directly
     * instead of reading this field.
     */
    override fun observeUseNewCombinedOrders(): Completable {
        return repository.observeUseNewCombinedOrders().observeOn(schedulers.main())
            .doOnNext { newCombinedOrders ->
                updateState(state.copy(useNewCombinedOrders = Optional.of(newCombinedOrders)))
            }
            .ignoreElements()
    }

    /**
     * canRateClient is overwritten on every emission.
     */
    override fun observeCanRateClient(): Completable {
        return repository.observeCanRateClient().observeOn(schedulers.main())
            .doOnNext { canRate ->
                updateState(state.copy(canRateClient = canRate))
            }
            .ignoreElements()
    }

    /**
     * A synchronous read, applied to state at once.
     */
    override fun getNavigatorSettings() {
        updateState(
            state.copy(
                navigatorSettings = Optional.of(repository.getNavigatorSettings())
            )
        )
    }

    /**
     * An index outside the parts list, or a missing order, leaves currentPart empty.
     * observeGetTime and observeOrderWaitTime filter on currentPart, so no new timers start until
     * a part is selected again.
     */
    override fun updateCurrentPart(index: Int) {
        val state = state
        val currentPart = Optional.ofNullable(state.order.getOrNull()?.parts?.getOrNull(index))
        LogUtils.debug("updateCurrentPart $index $currentPart")
        updateState(
            state.copy(
                currentPart = currentPart
            )
        )
    }

    /**
     * Every timer and wait-time calculation in this class goes through this repository clock,
     * never the device clock directly.
     */
    override fun getCurrentTimeInSeconds(): Long {
        return repository.getCurrentTimeInSeconds()
    }

    /**
     * Calls the repository once for each distinct (orderId, category) pair while subscribed. If
     * setArguments changes the pair, the new pair is sent with the same subscribe flag. The
     * Completable never completes on its own.
     */
    override fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable {
        return observeState()
            .filter { it.orderId.isPresent && it.orderCategory.isPresent }
            .map { Pair(it.orderId.get(), it.orderCategory.get()) }
            .distinctUntilChanged()
            .doOnNext { (orderId, orderCategory) ->
                repository.subscribeUnsubscribeOrder(orderId, orderCategory, subscribe)
            }
            .ignoreElements()
    }

    /**
     * Waits for the first state with id, category, order and settings all present, then runs once.
     * firstOrError fails if the state stream ends before such a state appears.
     */
    override fun setAcceptOrder(): Completable {
        return observeState()
            .filter {
                it.orderId.isPresent && it.orderCategory.isPresent &&
                    it.order.isPresent && it.orderSettings.isPresent
            }
            .firstOrError()
            .flatMapCompletable { state ->
                val order = state.order.get()
                val orderSettings = state.orderSettings.get()

                // The non-pre-order branch derives the time from the order's own
                // timeToStartAddress and the settings through getTimeToStartAddress.
                val timeToAddress =
                    if (order.isPreOrder) {
                        // fixed time to start address for pre-orders
                        255
                    } else {
                        getTimeToStartAddress(order.timeToStartAddress, orderSettings)
                    }

                // The current category uses the current-order accept call. Every other category
                // uses acceptOrder, which also receives the delayed-accept setting.
                val completable =
                    if (state.orderCategory.get() == OrderCategory.CategoryCurrent) {
                        repository.acceptCurrentOrder(state.orderId.get().toInt(), timeToAddress)
                    } else {
                        repository.acceptOrder(
                            state.orderId.get().toInt(),
                            timeToAddress,
                            orderSettings.isUseDelayedAccept
                        )
                    }

                // Inside the lambda, `this.state` is the model's live state, not the `state`
                // snapshot taken by firstOrError. Other fields written in the meantime are
                // therefore kept. isInProgress is set on subscribe and cleared on completion or
                // error.
                return@flatMapCompletable completable
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(this.state.copy(isInProgress = true)) }
                    .doOnTerminate {
                        updateState(this.state.copy(isInProgress = false))
                    }
            }
    }

    /**
     * Needs only the order id. It does not touch isInProgress and does not switch schedulers.
     */
    override fun setMoveToAddress(): Completable {
        return observeState()
            .filter { it.orderId.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.moveToAddress(orderId = state.orderId.get().toInt())
            }
    }

    /**
     * Follows the same pattern as the accept call: the first state with an id starts the request,
     * and isInProgress brackets it on the main scheduler.
     */
    override fun setInQueueOrder(): Completable {
        return observeState()
            .filter { it.orderId.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.inQueueOrder(orderId = state.orderId.get().toInt())
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(this.state.copy(isInProgress = true)) }
                    .doOnTerminate { updateState(this.state.copy(isInProgress = false)) }
            }
    }

    /**
     * The confirming step of the queue flow, with the same progress handling as setInQueueOrder.
     */
    override fun setInQueueOrderConfirm(): Completable {
        return observeState()
            .filter { it.orderId.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.inQueueOrderConfirm(orderId = state.orderId.get().toInt())
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(this.state.copy(isInProgress = true)) }
                    .doOnTerminate { updateState(this.state.copy(isInProgress = false)) }
            }
    }

    /**
     * Requests the pre-order for the stored id and shows progress while the call runs.
     */
    override fun getPreOrder(): Completable {
        return observeState()
            .filter { it.orderId.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.getPreOrder(orderId = state.orderId.get().toInt())
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(this.state.copy(isInProgress = true)) }
                    .doOnTerminate { updateState(this.state.copy(isInProgress = false)) }
            }
    }

    /**
     * The confirming step of the pre-order flow, again bracketed by isInProgress.
     */
    override fun getPreOrderConfirm(): Completable {
        return observeState()
            .filter { it.orderId.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.getPreOrderConfirm(orderId = state.orderId.get().toInt())
                    .observeOn(schedulers.main())
                    .doOnSubscribe { updateState(this.state.copy(isInProgress = true)) }
                    .doOnTerminate { updateState(this.state.copy(isInProgress = false)) }
            }
    }

    /**
     * The state is read when this function is called, not when the Completable is subscribed. A
     * missing order id or an unknown part sends 0, and a missing separate-account flag sends
     * false.
     */
    override fun setOrderPartAtPlace(orderPartId: Int): Completable = repository.atPlaceOrderPart(
        orderId = state.orderId.getOrNull()?.toInt() ?: 0,
        orderPartId = orderPartId,
        startAddressId = state.order.getOrNull()?.parts?.find { it.remoteId == orderPartId }?.startAddressId ?: 0,
        state.useSeparateAccount.getOrNull() ?: false
    )

    /**
     * Waits for the first present current order and then reports the actual waiting time for the
     * part. The repository stream is taken once, so later order updates are ignored.
     */
    override fun setOrderPartClientInside(orderPartId: Int): Completable =
        repository.observeCurrentOrder()
            .filter { it.isPresent }
            .take(1)
            .ioToMain(schedulers)
            .flatMapCompletable { order ->
                val currentTime = repository.getCurrentTimeInSeconds()
                // If the part is not found, the start date defaults to the current time, which
                // gives a waiting time of 0.
                val date = order.get().parts.find {
                    it.remoteId == orderPartId
                }?.startWaitingDate ?: TimeUnit.SECONDS.toMillis(currentTime).epochMilliToLocalDateTime()

                // For example, a start at second 1000 with the clock at 1090 gives 90. A start in
                // the future at 1100 gives -10, which is clamped to 0 below.
                val waitTime =
                    if (date.isNotEmpty()) {
                        currentTime - date.toEpochSecond()
                    } else {
                        0L
                    }

                repository.clientInsideOrderPart(
                    orderPartId = orderPartId,
                    actualWaitTime = waitTime.coerceAtLeast(0L).toInt()
                )
            }

    /**
     * After the repository call succeeds, this marks the part as stop-checked, rebuilds the
     * address list and marks the waypoint passed. The state is left unchanged if the call fails.
     */
    override fun setOrderPartStopChecked(orderPartId: Int, pointId: Int): Completable =
        repository.setOrderPartStopChecked(orderPartId, pointId)
            .subscribeOn(schedulers.main())
            .observeOn(schedulers.main())
            .doOnComplete {
                // The part id is added to a Set, so checking the same part twice has no effect.
                // This one value goes both into state and into the rebuild, so the two agree.
                val orderPartStopChecked = state.orderPartStopChecked + orderPartId
                // Only waypoints whose remoteId equals pointId are flagged passed. The legacy
                // address builder hides stop entries of parts in the checked set.
                updateState(
                    state.copy(
                        orderPartStopChecked = orderPartStopChecked,
                        orderAddress = state.order.getOrNull()?.let { order ->
                            getOrderAddress(order, orderPartStopChecked)
                        } ?: listOf(),
                        wayPoints = state.wayPoints.replace(
                            predicate = { it.remoteId == pointId },
                            transformer = { it.copy(passed = true) }
                        ))
                )
            }

    /**
     * This one and the next three calls pass straight through to the repository without touching
     * state.
     */
    override fun setOrderPartFinish(orderPartId: Int): Completable =
        repository.finishOrderPart(orderPartId = orderPartId)

    override fun setOrderFinish(): Completable = repository.finishOrder()

    override fun setCalcOrderPartTaximeter(orderPartId: Int) =
        repository.setCalcOrderPartTaximeter(orderPartId)

    /**
     * Only this delegate moves the repository work onto the io scheduler.
     */
    override fun setDBCalcOrderPart(orderPartId: Int): Completable =
        repository.setDBCalcOrderPart(orderPartId)
            .subscribeOn(schedulers.io())

    /**
     * Delegates to cancelOrder with fixed reason arguments.
     */
    override fun setCancelOrder(): Completable {
        return cancelOrder(0, "")
    }

    /**
     * Chooses the address builder from the repository's combined-orders flag on every call. The
     * stop-checked set is used only by the legacy builder.
     */
    fun getOrderAddress(
        order: CombineOrder,
        orderPartStopChecked: Set<Int>
    ): List<CombineOrderAddress> {
        val addressList = mutableListOf<CombineOrderAddress>()
        if (repository.useNewCombinedOrders()) {
            addressList += getOrderAddressNew(order = order)
            return addressList
        } else {
            addressList += getOrderAddressLegacy(
                order = order,
                orderPartStopChecked = orderPartStopChecked
            )
            return addressList
        }
    }

    /**
     * Builds the address list from waypoint ids matched against orderRouteParts. The order is: the
     * main start, then start entries for route parts whose start waypoint is missing, then the
     * stop waypoints, then placeholder entries for parts without a start, and finally the finish.
     */
    private fun getOrderAddressNew(order: CombineOrder): List<CombineOrderAddress> {
        val addressList = mutableListOf<CombineOrderAddress>()

        val orderRouteParts = order.orderRouteParts

        // The current category uses the waypoints kept in state by observeWayPoints. Other
        // categories use the order's own list.
        val wayPoints: List<WayPoint> = if (state.orderCategory.isPresent &&
            state.orderCategory.get() == OrderCategory.CategoryCurrent
        ) {
            state.wayPoints
        } else {
            order.wayPoints
        }
        // startId becomes 0 when there is no Start waypoint, and then no main start entry is
        // added.
        val startId = wayPoints
            .find { it.type is Start }
            ?.remoteId
            ?: 0

        if (startId > 0) {
            val startAddress = order.startAddressFull
            val startPassed = wayPoints.find { it.type is Start }?.passed ?: false

            var part: CombineOrderPart? = null
            var index = 0

            var innerStop = false
            // The first route part whose start or finish equals the start id supplies the part and
            // its index. innerStop is true when that part has no finish address, or when no
            // matching part exists in allParts.
            orderRouteParts.find { it.startAddressId == startId || it.finishAddressId == startId }
                ?.let {
                    part = order.allParts.find { allParts ->
                        it.orderId == allParts.remoteId
                    }
                    index = it.index ?: 0
                    innerStop = order.allParts.find { allParts ->
                        it.orderId == allParts.remoteId
                    }.run {
                        (this?.finishAddressId ?: 0) == 0
                    }
                }
            addressList.add(
                CombineOrderAddress.StartAddress(
                    address = startAddress,
                    zone = "",
                    index = index,
                    part = part,
                    addressId = startId,
                    arrived = startPassed,
                    innerStop = innerStop
                )
            )
        }

        LogUtils.debug("RoutePointType.Stop wayPoints == "
            + wayPoints.map { it.remoteId })

        // Counts every id the route parts expect. For example, one part with start 10, stops [11]
        // and finish 12, plus a part with start 0, stops [13, 14] and finish 15, gives 3 stops + 1
        // start + 2 finishes = 6.
        val allRouteOfPartOrderSize = orderRouteParts.sumOf { it.stopsId.size } +
            orderRouteParts.count { it.startAddressId > 0 } +
            orderRouteParts.count { it.finishAddressId > 0 }
        LogUtils.debug("allRouteOfPartOrderSize == $allRouteOfPartOrderSize")
        // When the counts differ and waypoints exist, each route part whose start id is absent
        // from the waypoints is added as a start entry already marked arrived.
        if (wayPoints.size != allRouteOfPartOrderSize &&
            wayPoints.isNotEmpty()
        ) {
            orderRouteParts.forEach { routePart ->
                val startId1 = wayPoints.find { it.remoteId == routePart.startAddressId }
                if (startId1 == null && routePart.startAddressId > 0) {
                    LogUtils.debug("allRouteOfPartOrderSize 11 == $allRouteOfPartOrderSize")

                    val startAddressFull = order.allParts.find { routePart.orderId == it.remoteId }
                        ?.startAddress
                        ?: ""
                    val index = routePart.index ?: 0
                    val part = order.allParts.find { routePart.orderId == it.remoteId }
                    val startId2 = routePart.startAddressId
                    addressList.add(
                        CombineOrderAddress.StartAddress(
                            address = startAddressFull,
                            zone = "",
                            index = index,
                            part = part,
                            addressId = startId2,
                            arrived = true
                        )
                    )
                }
            }
        }

        // index counts only Stop waypoints, so it matches positions in order.stopAddress in the
        // fallback branch below.
        wayPoints.filter { it.type is Stop }
            .forEachIndexed { index, wayPoint ->
                val stop = wayPoint.remoteId
                // A stop waypoint may be a part's stop, its finish or its start. The first route
                // part listing the id in any of these roles is used.
                val routePart = orderRouteParts.find {
                    it.stopsId.any { stopId ->
                        stopId == wayPoint.remoteId
                    } ||
                        it.finishAddressId == stop ||
                        it.startAddressId == stop
                }
                if (routePart != null) {
                    // The cast cannot fail, because the list was filtered to Stop types. The
                    // address text comes from the order route's Stop point with the same Stop
                    // index, or from an empty string.
                    val stopAddressType = wayPoint.type as RoutePointType.Stop
                    val stopAddress =
                        order.route.filter { route -> route.type is RoutePointType.Stop }
                            .find { route ->
                                val routeType = route.type as RoutePointType.Stop
                                routeType.index == stopAddressType.index
                            }
                            ?.mapPoint
                            ?.address ?: ""

                    LogUtils.debug("routePart address = $stopAddress RoutePointType.Stop $wayPoint")

                    // A waypoint that is a part's start is shown as a start entry. Any other
                    // positive id becomes a stop, with innerStop set when it is the part's finish
                    // or when the part has no finish.
                    if (routePart.startAddressId == stop) {
                        addressList.add(
                            CombineOrderAddress.StartAddress(
                                address = stopAddress,
                                zone = "",
                                index = routePart.index ?: 0,
                                part = order.allParts.find { routePart.orderId == it.remoteId },
                                addressId = stop,
                                arrived = wayPoint.passed,
                                innerStop = order.allParts.find { routePart.orderId == it.remoteId }.run { (this?.finishAddressId ?: 0) == 0 }
                            )
                        )
                    } else if (stop > 0) {
                        addressList.add(
                            CombineOrderAddress.StopAddress(
                                address = stopAddress,
                                zone = "",
                                index = routePart.index ?: 0,
                                part = order.allParts.find { routePart.orderId == it.remoteId },
                                addressId = stop,
                                arrived = wayPoint.passed,
                                innerStop = routePart.finishAddressId == wayPoint.remoteId ||
                                    routePart.finishAddressId == 0
                            )
                        )
                    }
                } else {
                    // Stop waypoints outside every route part fall back to order.stopAddress by
                    // position.
                    LogUtils.debug(
                        "getOrderAddress. address == " +
                            "order.stopAddress[$index] == " +
                            "${order.stopAddress}"
                    )
                    // This is skipped when that position is past the end of order.stopAddress.
                    order.stopAddress.getOrNull(index)?.let { address ->
                        addressList.add(
                            CombineOrderAddress.StopAddress(
                                address = address,
                                zone = "",
                                index = 0,
                                part = null,
                                addressId = stop,
                                arrived = wayPoint.passed,
                                innerStop = false
                            )
                        )
                    }
                }
            }

        // finishId is 0 when there is no Finish waypoint.
        val finishId = wayPoints.find { it.type is Finish }?.remoteId ?: 0

        // Route parts with no start id become placeholder start entries. The last of them becomes
        // a finish entry instead when there is no finish waypoint. For example, with three such
        // parts and finishId 0, the first two give starts and the third gives a finish; with
        // finishId 40, all three give starts.
        orderRouteParts.filter { it.startAddressId == 0 }.size.let { size ->
            orderRouteParts.filter { it.startAddressId == 0 }
                .forEachIndexed { index, part ->
                    if (index < size - 1 || index == size - 1 && finishId > 0) {
                        addressList.add(
                            CombineOrderAddress.StartAddress(
                                address = "",
                                zone = "",
                                index = part.index ?: 0,
                                part = order.allParts.find { part.orderId == it.remoteId },
                                addressId = 0,
                                arrived = false,
                                innerStop = true
                            )
                        )
                    } else if (finishId == 0 && index == size - 1) {
                        addressList.add(
                            CombineOrderAddress.FinishAddress(
                                address = "",
                                zone = "",
                                index = part.index ?: 0,
                                part = order.allParts.find { part.orderId == it.remoteId },
                                addressId = 0,
                                arrived = false,
                                innerStop = allRouteOfPartOrderSize == 0
                            )
                        )
                    }
                }
        }

        // A finish entry is added only when finishId is positive and some route part has it as its
        // start or its finish. innerStop is true when it is that part's start.
        orderRouteParts.find {
            it.startAddressId == finishId || it.finishAddressId == finishId
        }?.let { currentPart ->
            if (finishId > 0) {
                order.finishAddress.let { address ->
                    addressList.add(
                        CombineOrderAddress.FinishAddress(
                            address = address,
                            zone = "",
                            index = currentPart.index ?: 0,
                            part = order.allParts.find { currentPart.orderId == it.remoteId },
                            addressId = finishId,
                            arrived = wayPoints.find { it.type is Finish }?.passed
                                ?: false,
                            innerStop = finishId == currentPart.startAddressId
                        )
                    )
                }
            }
        }
        return addressList
    }

    /**
     * Matches addresses by text instead of by id. The start address, each stop and the finish
     * address are compared with every part's start, stop and finish, so one address can produce
     * several entries, one for each part that matches.
     */
    private fun getOrderAddressLegacy(
        order: CombineOrder,
        orderPartStopChecked: Set<Int>
    ): List<CombineOrderAddress> {
        LogUtils.debug("addressList.size == getOrderAddress()")

        val addressList = mutableListOf<CombineOrderAddress>()
        // This is true only when the state's current address list is empty. Addresses that match
        // no part, shown with a null index and no part, are added only then; on later rebuilds
        // those unmatched addresses are left out.
        val statePresent = state.orderAddress.isEmpty()
        val address = order.startAddressFull
        val stopAddress = order.stopAddress
        val finish = order.finishAddress

        val wayPoints = state.wayPoints

        var startPresent = false
        // A blank start address adds nothing.
        if (!address.isBlank()) {
            order.parts.forEachIndexed { index, part ->
                if (address == part.startAddress) {
                    // Start entries are shown only for parts before CLIENT_INSIDE. A matching part
                    // still counts as present, so no fallback entry is added. The index is the
                    // part's position plus one.
                    if (part.status < OrderStatus.CLIENT_INSIDE) {
                        addressList.add(
                            CombineOrderAddress.StartAddress(
                                address = address,
                                part = part,
                                zone = order.startAddressZone,
                                index = index + 1,
                                addressId = 0,
                                arrived = false
                            )
                        )
                    }
                    startPresent = true
                }
            }
            if (statePresent && !startPresent) {
                addressList.add(
                    CombineOrderAddress.StartAddress(
                        address = address,
                        zone = order.startAddressZone,
                        index = null,
                        part = null,
                        addressId = 0,
                        arrived = false
                    )
                )
            }
        }

        // The zone is taken by the stop's position in stopAddressZones, with an empty string when
        // there is none.
        stopAddress.forEachIndexed { stopIndex, stop ->
            var stopPresent = false
            order.parts.forEachIndexed { i, part ->
                if (stop == part.startAddress) {
                    if (part.status < OrderStatus.CLIENT_INSIDE) {
                        addressList.add(
                            CombineOrderAddress.StartAddress(
                                address = stop,
                                part = part,
                                zone = order.stopAddressZones.getOrNull(stopIndex) ?: "",
                                index = i + 1,
                                addressId = 0,
                                arrived = false
                            )
                        )
                    }
                    stopPresent = true
                }
            }

            order.parts.forEachIndexed { i, part ->
                if (part.stopAddress.contains(stop)) {
                    // Stop entries of parts in orderPartStopChecked are hidden, but they still
                    // count as present.
                    if (!orderPartStopChecked.contains(part.remoteId)) {
                        addressList.add(
                            CombineOrderAddress.StopAddress(
                                address = stop,
                                part = part,
                                zone = order.stopAddressZones.getOrNull(stopIndex) ?: "",
                                index = i + 1,
                                addressId = 0,
                                arrived = false
                            )
                        )
                    }
                    stopPresent = true
                }
            }

            order.parts.forEachIndexed { i, part ->
                if (stop == part.finishAddress) {
                    // Finish matches are always shown, whatever the part's status or checked flag.
                    addressList.add(
                        CombineOrderAddress.FinishAddress(
                            address = stop,
                            part = part,
                            zone = order.stopAddressZones.getOrNull(stopIndex) ?: "",
                            index = i + 1,
                            addressId = 0,
                            arrived = false
                        )
                    )
                    stopPresent = true
                }
            }

            if (statePresent && !stopPresent) {
                addressList.add(
                    CombineOrderAddress.StopAddress(
                        address = stop,
                        zone = order.stopAddressZones.getOrNull(stopIndex) ?: "",
                        index = null,
                        part = null,
                        addressId = 0,
                        arrived = false
                    )
                )
            }
        }

        // The finish address goes through the same three checks as a stop, using
        // finishAddressZone.
        if (!finish.isBlank()) {
            var finishPresent1 = false
            order.parts.forEachIndexed { i, part ->
                if (finish == part.startAddress) {
                    if (part.status < OrderStatus.CLIENT_INSIDE) {
                        addressList.add(
                            CombineOrderAddress.StartAddress(
                                address = finish,
                                part = part,
                                zone = order.finishAddressZone,
                                index = i + 1,
                                addressId = 0,
                                arrived = false
                            )
                        )
                    }
                    finishPresent1 = true
                }
            }

            order.parts.forEachIndexed { i, part ->
                if (part.stopAddress.contains(finish)) {
                    if (!orderPartStopChecked.contains(part.remoteId)) {
                        addressList.add(
                            CombineOrderAddress.StopAddress(
                                address = finish,
                                part = part,
                                zone = order.finishAddressZone,
                                index = i + 1,
                                addressId = 0,
                                arrived = false
                            )
                        )
                    }
                    finishPresent1 = true
                }
            }

            order.parts.forEachIndexed { i, part ->
                if (finish == part.finishAddress) {
                    addressList.add(
                        CombineOrderAddress.FinishAddress(
                            address = finish,
                            part = part,
                            zone = order.finishAddressZone,
                            index = i + 1,
                            addressId = 0,
                            arrived = false
                        )
                    )
                    finishPresent1 = true
                }
            }

            // The unmatched fallback is again limited to the case where state had no address list
            // yet.
            if (statePresent && !finishPresent1) {
                addressList.add(
                    CombineOrderAddress.FinishAddress(
                        address = finish,
                        zone = order.finishAddressZone,
                        index = null,
                        part = null,
                        addressId = 0,
                        arrived = false
                    )
                )
            }
        }
        LogUtils.debug("addressList.size == ${addressList.size}")

        return addressList
    }

    /**
     * May return null; the value comes straight from the repository.
     */
    override fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState? {
        return repository.getCurrentTaximeterState(orderId)
    }

    /**
     * Converts the given ordinal into an OrderStatus through the repository.
     */
    override fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus {
        return repository.getOrderStateFromTaximeter(taximeterOrderStateOrdinal)
    }

    /**
     * This is the same flag that getOrderAddress checks when choosing a builder.
     */
    override fun useNewCombinedOrders(): Boolean {
        return repository.useNewCombinedOrders()
    }

    /**
     * Optional.get throws NoSuchElementException if orderCategory or orderId is absent, so
     * setArguments must run before any cancel. The current category and CategoryMyPre have their
     * own endpoints; every other category uses cancelOrder.
     */
    private fun cancelOrder(reasonId: Int, comment: String): Completable {
        return when (state.orderCategory.get()) {
            OrderCategory.CategoryCurrent ->
                repository.cancelCurrentOrder(
                    orderId = state.orderId.get().toInt(),
                    refuseReasonId = reasonId,
                    refuseReasonComment = comment
                )
            OrderCategory.CategoryMyPre ->
                repository.cancelPreOrder(
                    orderId = state.orderId.get().toInt(),
                    refuseReasonId = reasonId,
                    refuseReasonComment = comment
                )
            else ->
                repository.cancelOrder(
                    orderId = state.orderId.get().toInt(),
                    refuseReasonId = reasonId,
                    refuseReasonComment = comment
                )
        }
    }
}

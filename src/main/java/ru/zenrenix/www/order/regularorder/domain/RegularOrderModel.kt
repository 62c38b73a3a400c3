/*
 * Keeps the state of one regular order screen, seeded with an order id and category, and fills it
 * from repository and use case streams. Each observe method returns a Completable that emits
 * nothing and only copies values into the shared state through updateState, so the caller must
 * subscribe to them for the state to fill. The countdown, waiting and location streams read the
 * state back through observeState and so rely on observeOrder and observeOrderSettings having set
 * order and orderSettings. The action methods wait for the first state that has the data they
 * need, then call the repository.
 */
package ru.zenrenix.www.order.regularorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.domain.usecase.order.IsAtPlaceEnabledByLocationUseCase
import ru.zenrenix.www.core.presentation.extensions.isNotEmpty
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.extensions.toEpochSecond
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.usecase.GetTemplateMinutesUseCase

/**
 * Only orderId and orderCategory are set at construction; every other state field stays at its
 * initial value until one of the observe streams below writes it.
 */
class RegularOrderModel @Inject constructor(
    schedulers: RxSchedulers,
    @RegularOrderDomainModule.RegularOrderId orderId: Int,
    @RegularOrderDomainModule.RegularOrderCategory orderCategory: OrderCategory,
    private val repository: RegularOrderRepository,
    private val localeRepository: LocaleRepository,
    private val orderRepository: OrderRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val crewStateRepository: CrewStateRepository,
    private val getTemplateMinutesUseCase: GetTemplateMinutesUseCase,
    private val isAtPlaceEnabledByLocationUseCase: IsAtPlaceEnabledByLocationUseCase
) : BaseModel<RegularOrderState>(
    RegularOrderState(orderId, orderCategory),
    schedulers
), RegularOrderInteractor {

    /**
     * The current order has its own stream, subscribed on the io scheduler; other categories are
     * looked up by id and category. The not-found flag is set only when an order that was present
     * turns empty, so an empty first emission shows no dialog.
     */
    override fun observeOrder(): Completable =
        when (state.orderCategory) {
            OrderCategory.CategoryCurrent -> orderRepository.observeCurrentRegularOrder().subscribeOn(Schedulers.io())
            else -> orderRepository.observeRegularOrder(state.orderId, state.orderCategory)
        }.observeOn(schedulers.main())
            .doOnNext { orderOptional ->
                updateState { s ->
                    s.copy(
                        order = orderOptional,
                        showOrderNotFoundDialog = state.order.isPresent && !orderOptional.isPresent
                    )
                }
            }
            .ignoreElements()

    /**
     * Mirrors the delayed-accept order, kept as an Optional, into state.
     */
    override fun observeDelayedAcceptOrder(): Completable =
        orderRepository.observeDelayedAcceptRegularOrder(state.orderId, state.orderCategory)
            .observeOn(schedulers.main())
            .doOnNext { delayedAcceptOrderOptional ->
                updateState { s -> s.copy(delayedAcceptOrder = delayedAcceptOrderOptional) }
            }
            .ignoreElements()

    override fun observeOrderSettings(): Completable =
        orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext {
                // Wrapping in Optional.of makes orderSettings present after the first emission,
                // which opens the filters in the timers and actions below.
                updateState { s -> s.copy(orderSettings = Optional.of(it)) }
            }
            .ignoreElements()

    /**
     * Counts down to the time the driver should reach the client, only while the order is ACCEPTED
     * or MOVE_TO_ADDRESS and the settings enable useTimeToClient. distinctUntilChanged on the
     * order restarts the countdown only when the order value changes, not on every state update.
     */
    override fun observeGetTime(): Completable =
        observeState()
            .filter { state ->
                state.order.isPresent &&
                        (state.order.get().status == OrderStatus.ACCEPTED ||
                                state.order.get().status == OrderStatus.MOVE_TO_ADDRESS) &&
                        state.orderSettings.isPresent &&
                        state.orderSettings.get().useTimeToClient
            }
            .map { state -> state.order.get() }
            .distinctUntilChanged()
            .switchMap { order ->
                val countdownInSeconds =
                    (if (order.isPreOrder) order.startAddressDateForPreOrder else order.driverStartAddressDate).toEpochSecond() -
                            getCurrentTimeInMillis() / 1000
                // The remaining time is taken once per order and the tick index is subtracted; the
                // first tick has index 0 and comes after one second. With a target 300 s away,
                // getTime becomes 300, 299, 298 and keeps going below zero once the target has
                // passed.
                Observable.interval(1, TimeUnit.SECONDS)
                    .map { countdownInSeconds + it * -1 }
                    .observeOn(schedulers.main())
                    .doOnNext { currentCountdown ->
                        updateState { s -> s.copy(getTime = Optional.of(currentCountdown)) }
                    }
            }
            .ignoreElements()

    /**
     * Counts seconds of waiting once the order has reached AT_PLACE or a later status and waiting
     * has begun.
     */
    override fun observeWaitTime(): Completable =
        observeState()
            .filter { state ->
                state.order.isPresent &&
                        state.orderSettings.isPresent &&
                        state.order.get().status >= OrderStatus.AT_PLACE &&
                        state.order.get().let { order ->
                            when (order.isPreOrder) {
                                // A pre-order waits from its start time, or at once if the
                                // repository allows free waiting time. Otherwise, with
                                // useStartWaitingState waiting needs a recorded startWaitDate;
                                // without it, the scheduled arrival must be in the past.
                                true -> getCurrentTimeInMillis() >= order.startAddressDateForPreOrder.toEpochMilli() || repository.isUseFreeWaitingTime()
                                else -> if (state.orderSettings.get().useStartWaitingState) order.startWaitDate.isNotEmpty() else order.driverStartAddressDate.isBefore(LocalDateTime.now())
                            }
                        }
            }
            .map { state -> if (state.order.get().isPreOrder) state.order.get().startAddressDateForPreOrder else state.order.get().startWaitDate.takeIf { it.isNotEmpty() } ?: state.order.get().driverStartAddressDate }
            .distinctUntilChanged()
            .switchMap { waitStartTime ->

                if (state.order.isPresent &&
                    (!state.orderSettings.get().useStartWaitingState || state.order.get().isPreOrder)
                ) {
                    // These four updates each emit a separate state, so subscribers see
                    // startWaitingOrder and waitingTime raised once and then reset. This runs only
                    // for pre-orders or when the start-waiting state is not used, and again for
                    // each new wait start time.
                    updateState { s -> s.copy(startWaitingOrder = true) }
                    updateState { s -> s.copy(startWaitingOrder = false) }
                    updateState { s -> s.copy(waitingTime = Pair(true, LocalDateTime.now())) }
                    updateState { s -> s.copy(waitingTime = Pair(true, LocalDateTime.MIN)) }
                }

                // Elapsed time is recomputed from the clock on every tick instead of being counted
                // up, so a wait start 90 s ago gives 90 whenever the tick lands.
                Observable.interval(1, TimeUnit.SECONDS)
                    .map { (getCurrentTimeInMillis() - waitStartTime.toEpochMilli()) / 1000 }
                    .observeOn(schedulers.main())
                    .doOnNext { currentWaitSeconds ->
                        updateState { s -> s.copy(waitTime = Optional.of(currentWaitSeconds)) }
                    }
            }.ignoreElements()

    /**
     * This and the next three methods copy a repository value into state on the main scheduler.
     */
    override fun observeIsCurrentOrderExist(): Completable =
        orderRepository.observeIsCurrentOrderExist()
            .observeOn(schedulers.main())
            .doOnNext { isExist -> updateState { s -> s.copy(isCurrentOrderExist = isExist) } }
            .ignoreElements()

    override fun observeCrewState(): Completable =
        crewStateRepository.observeCrewState()
            .observeOn(schedulers.main())
            .doOnNext { crewState ->
                updateState { s -> s.copy(crewState = crewState) }
            }
            .ignoreElements()

    override fun observeOrdersInQueueCount(): Completable =
        repository.observeOrdersInQueueCount()
            .observeOn(schedulers.main())
            .doOnNext { ordersInQueueCount ->
                updateState { s -> s.copy(ordersInQueueCount = ordersInQueueCount) }
            }
            .ignoreElements()

    override fun observeServerTimeSettings(): Completable =
        localeRepository.observeServerTimeSettings()
            .observeOn(schedulers.main())
            .doOnNext { serverTimeSettings ->
                updateState { s -> s.copy(serverTimeSettings = serverTimeSettings) }
            }
            .ignoreElements()

    /**
     * The repository's clock is the time source for both timers and the pre-order filter.
     */
    override fun getCurrentTimeInMillis(): Long = repository.getCurrentTimeInMillis()

    /**
     * Copies the template minutes for this order id and category into state.
     */
    override fun observeTemplateMinutes(): Completable =
        getTemplateMinutesUseCase.observe(state.orderId, state.orderCategory)
            .doOnNext { templateMinutes ->
                updateState { s -> s.copy(templateMinutes = templateMinutes) }
            }
            .ignoreElements()

    /**
     * Restarts the location check whenever the order changes. It passes the scheduled arrival time
     * and the coordinates of the first Start route point, or null when the route has no Start
     * point.
     */
    override fun observeIsAtPlaceEnabledByLocation(): Completable =
        observeState()
            .filter { it.order.isPresent }
            .map { it.order.get() }
            .distinctUntilChanged()
            .switchMap { order ->
                isAtPlaceEnabledByLocationUseCase.observe(
                    if (order.isPreOrder) order.startAddressDateForPreOrder else order.driverStartAddressDate,
                    order.route.firstOrNull { it.type == RoutePointType.Start }?.mapPoint?.toLatLng()
                ).observeOn(schedulers.main()).doOnNext { isEnabled ->
                    updateState { s -> s.copy(isAtPlaceEnabledByLocation = isEnabled) }
                }
            }
            .ignoreElements()

    /**
     * Runs when subscribed. Parking categories use their parkingId; the free and free-pre
     * categories have their own calls; any other category does nothing.
     */
    override fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable =
        Completable.fromAction {
            when (val orderCategory = state.orderCategory) {
                is OrderCategory.CategoryParking -> {
                    if (subscribe) {
                        repository.subscribeParkingOrders(orderCategory.parkingId)
                    } else {
                        repository.unsubscribeParkingOrders(orderCategory.parkingId)
                    }
                }

                OrderCategory.CategoryFree -> {
                    if (subscribe) {
                        repository.subscribeFreeOrders()
                    } else {
                        repository.unsubscribeFreeOrders()
                    }
                }

                OrderCategory.CategoryFreePre -> {
                    if (subscribe) {
                        repository.subscribeFreePreOrders()
                    } else {
                        repository.unsubscribeFreePreOrders()
                    }
                }

                else -> {
                    Unit
                }
            }
        }

    /**
     * Waits for the first state that has both order and settings, then accepts. minute may be
     * null, and the delayed-accept flag comes from the settings.
     */
    override fun setAcceptOrder(minute: Int?): Completable =
        observeState()
            .filter { state ->
                return@filter state.order.isPresent &&
                        state.orderSettings.isPresent
            }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.acceptOrder(
                    state.orderId,
                    state.orderCategory,
                    minute,
                    state.orderSettings.get().isUseDelayedAccept
                )
            }

    /**
     * inProgress is raised on subscribe and cleared on completion or error; the next three methods
     * follow the same pattern with different repository calls.
     */
    override fun setInQueueOrder(): Completable =
        repository.inQueueOrder(state.orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe { updateState { s -> s.copy(inProgress = true) } }
            .doOnTerminate { updateState { s -> s.copy(inProgress = false) } }

    override fun setInQueueOrderConfirm(): Completable =
        repository.inQueueOrderConfirm(state.orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe { updateState { s -> s.copy(inProgress = true) } }
            .doOnTerminate { updateState { s -> s.copy(inProgress = false) } }

    override fun getPreOrder(): Completable =
        repository.getPreOrder(state.orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe { updateState { s -> s.copy(inProgress = true) } }
            .doOnTerminate { updateState { s -> s.copy(inProgress = false) } }

    override fun getPreOrderConfirm(): Completable =
        repository.getPreOrderConfirm(state.orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe { updateState { s -> s.copy(inProgress = true) } }
            .doOnTerminate { updateState { s -> s.copy(inProgress = false) } }

    /**
     * Calls the repository directly, with no progress flag and no scheduler change.
     */
    override fun setMoveToAddress(): Completable =
        repository.moveToAddress(state.orderId)

    /**
     * Needs the settings so the repository knows whether to use the start-waiting state.
     */
    override fun setAtPlaceOrder(): Completable =
        observeState()
            .filter { state -> state.order.isPresent && state.orderSettings.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                repository.atPlaceOrder(
                    state.orderId,
                    state.orderSettings.get().useStartWaitingState
                )
            }

    override fun setClientInside(): Completable =
        observeState()
            .filter { state -> state.order.isPresent }
            .firstOrError()
            .flatMapCompletable { state ->
                val startWaitDate = state.order.get().startWaitDate
                // Seconds the client has been waited for, zero if waiting has not started
                val waitSeconds = if (startWaitDate.isNotEmpty()) {
                    // For example, waiting that started at 10:00:00 with the current time at
                    // 10:02:30 gives 150.
                    LocalDateTime.now().toEpochSecond() - startWaitDate.toEpochSecond()
                } else {
                    0L
                }
                // A start time in the future would give a negative value; coerceAtLeast turns it
                // into 0 before the Int conversion.
                return@flatMapCompletable repository.clientInside(
                    state.orderId,
                    waitSeconds.coerceAtLeast(0L).toInt()
                )
            }

    /**
     * Passes reason id 0 and an empty comment to cancelOrder, which chooses the repository call by
     * category.
     */
    override fun setCancelOrder(): Completable =
        cancelOrder(0, "")

    /**
     * Records the given waiting start time on the io scheduler.
     */
    override fun startClientWaiting(startTime: LocalDateTime): Completable =
        repository.startClientWaiting(state.orderId, startTime).subscribeOn(schedulers.io())

    /**
     * The repository call runs on the main scheduler when subscribed, and the callable returns
     * Unit so the Completable completes.
     */
    override fun startTaximeterWaiting(): Completable =
        Completable.fromCallable {
            LogUtils.debug("startTaximeterWaiting Completable")
            LogUtils.debug("acceptOrder from NetworkSource ${Thread.currentThread().name}")
            repository.startTaximeterWaiting()
            return@fromCallable Unit
        }.subscribeOn(schedulers.main())

    /**
     * Current orders and the driver's own pre-orders have dedicated cancel calls; every other
     * category uses the generic one.
     */
    private fun cancelOrder(refuseReasonId: Int, refuseReasonComment: String) =
        when (state.orderCategory) {
            OrderCategory.CategoryCurrent -> repository.cancelCurrentOrder(
                state.orderId,
                refuseReasonId,
                refuseReasonComment
            )
            OrderCategory.CategoryMyPre -> repository.cancelPreOrder(
                state.orderId,
                refuseReasonId,
                refuseReasonComment
            )
            else -> repository.cancelOrder(state.orderId, refuseReasonId, refuseReasonComment)
        }
}

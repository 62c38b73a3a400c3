/*
 * Keeps one OrderListState for an order list of a given category and fills it from several
 * repository streams. Each observe method returns a Completable that, while subscribed, copies
 * incoming values into state on the main scheduler. Sorting in observeOrders and the settings read
 * in acceptOrder both depend on orderSettings, which only observeOrderSettings fills in; until it
 * does, orders stay in received order. The delayed-accept and subscribe/unsubscribe streams are
 * driven by observeState, so they react to state written by the other streams. User actions wrap
 * repository Completables and set isProcessing around them.
 */
package ru.zenrenix.www.order.orderlist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.order.OrderListSortType
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.CrewGroupRepository
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.repository.LocaleRepository
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.order.core.data.OrderRepository
import ru.zenrenix.www.order.core.domain.getTimeToStartAddress
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * Реализация обработчика событий экрана.
 */
class OrderListModel @Inject constructor(
    schedulers: RxSchedulers,
    orderCategory: OrderListCategory,
    private val repository: OrderListRepository,
    private val crewGroupRepository: CrewGroupRepository,
    private val localeRepository: LocaleRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
    private val crewStateRepository: CrewStateRepository,
    private val orderRepository: OrderRepository
) : BaseModel<OrderListState>(
    startState = OrderListState(orderCategory = orderCategory),
    schedulers = schedulers
), OrderListInteractor {

    override fun observeOrders(): Completable {
        // Each emitted list replaces state.orders. How it is ordered depends on the category and
        // on orderSettings as they are in state at the moment of emission. A later settings change
        // does not re-sort until the repository emits again.
        return repository.observeOrders(state.orderCategory)
            .observeOn(schedulers.main())
            .doOnNext {
                // Без настроек заказов список остаётся в исходном порядке
                val orders: List<OrderListOrder> = state.orderSettings.map { orderSettings: OrderSettings ->
                    when (state.orderCategory) {
                        is OrderListCategory.CategoryParking,
                        OrderListCategory.CategoryFree -> when (orderSettings.orderListSortType) {
                            // sortedBy sorts ascending and is stable, so orders with equal dates
                            // keep their repository order.
                            OrderListSortType.START_ADDRESS_DATE -> it.sortedBy { order -> order.startAddressDate }
                            // Orders with a positive distance come first, nearest first, followed
                            // by the rest in date order. For distances 2.5, 0 and 1.0, the result
                            // is 1.0, then 2.5, then the order with distance 0.
                            OrderListSortType.DISTANCE -> it.filter { order ->
                                order.distanceToStartAddress > 0f
                            }.sortedBy { order -> order.distanceToStartAddress } +
                                    it.filter { order ->
                                        order.distanceToStartAddress <= 0f
                                    }.sortedBy { order -> order.startAddressDate }
                        }
                        // The queue list is kept exactly as the repository sends it, whatever the
                        // sort type.
                        OrderListCategory.CategoryMyQueue -> it
                        OrderListCategory.CategoryFreePre,
                        OrderListCategory.CategoryMyPre -> it.sortedBy { order -> order.startAddressDate }
                    }
                }.orElse(it)
                updateState(state.copy(orders = orders))
            }
            .ignoreElements()
    }

    /**
     * Only the CategoryFree list uses this. The settings are reduced to a (flag, time) pair, with
     * (false, 0) when no settings are loaded yet. distinctUntilChanged restarts the inner stream
     * only when that pair changes, including a change of time alone.
     */
    override fun observeDelayedAcceptOrders(): Completable {
        return observeState()
            .filter { state ->
                state.orderCategory is OrderListCategory.CategoryFree
            }
            .map { state ->
                state.crewGroupSettings.map { crewGroupSettings ->
                    crewGroupSettings.isDelayedAcceptEnable to crewGroupSettings.delayedAcceptTime
                }.orElse(false to 0)
            }
            .distinctUntilChanged()
            .switchMap { (isDelayedAcceptEnable, _) ->
                if (isDelayedAcceptEnable) {
                    // This runs only while delayed accept is on. switchMap disposes this stream as
                    // soon as a new (flag, time) pair arrives.
                    repository.observeDelayedAcceptOrders(state.orderCategory)
                        .observeOn(schedulers.main())
                        .doOnNext {
                            // The list's timers and progress read these records by order id.
                            updateState(state.copy(delayedAcceptOrders = it))
                        }
                } else {
                    // An empty stream completes at once, but switchMap keeps listening upstream. A
                    // later pair with the flag on therefore starts the repository stream again.
                    Observable.empty()
                }
            }
            .ignoreElements()
    }

    override fun observeOrderSettings(): Completable {
        return orderSettingsRepository.observeOrderSettings()
            .ioToMain()
            .doOnNext {
                // Wrapping in Optional.of is what makes settings present. Both the sorting in
                // observeOrders and the get() in acceptOrder rely on it.
                updateState(state.copy(orderSettings = Optional.of(it)))
            }
            .ignoreElements()
    }

    override fun observeLocaleSettings(): Completable {
        return repository.observeLocaleSettings()
            .ioToMain()
            .doOnNext {
                updateState(state.copy(localeSettings = Optional.of(it)))
            }
            .ignoreElements()
    }

    override fun observeIsCurrentOrderExist(): Completable {
        return orderRepository.observeIsCurrentOrderExist()
            .ioToMain()
            .doOnNext {
                // The flag is stored as received so that the screen can read it from state.
                updateState(state.copy(isCurrentOrderExist = it))
            }
            .ignoreElements()
    }

    override fun observeOrdersInQueueCount(): Completable {
        return repository.observeOrdersInQueueCount()
            .observeOn(schedulers.main())
            .doOnNext {
                // The count replaces the previous value on each emission.
                updateState(state.copy(ordersInQueueCount = it))
            }
            .ignoreElements()
    }

    override fun observeCrewState(): Completable {
        return crewStateRepository.observeCrewState()
            .observeOn(schedulers.main())
            .doOnNext {
                // crewState holds the subscription flags that subscribeUnsubscribeOrders reads.
                updateState(state.copy(crewState = it))
            }
            .ignoreElements()
    }

    override fun observeCrewGroupSettings(): Completable {
        return crewGroupRepository.observeCrewGroupSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                // Feeds observeDelayedAcceptOrders, which watches this value through observeState.
                updateState(state.copy(crewGroupSettings = Optional.of(it)))
            }
            .ignoreElements()
    }

    override fun observeServerTimeSettings(): Completable {
        return localeRepository.observeServerTimeSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(serverTimeSettings = it))
            }
            .ignoreElements()
    }

    /**
     * Reacts only to the Parking, Free and FreePre categories. Other categories are filtered out,
     * so the Completable does nothing for them.
     */
    override fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable {
        return observeState()
            .filter { state ->
                val isOrderCategoryParking = state.orderCategory is OrderListCategory.CategoryParking
                val isOrderCategoryFree = state.orderCategory == OrderListCategory.CategoryFree
                val isOrderCategoryFreePre = state.orderCategory == OrderListCategory.CategoryFreePre

                isOrderCategoryFree || isOrderCategoryParking || isOrderCategoryFreePre
            }
            .map { state ->
                val isOrderCategoryParking = state.orderCategory is OrderListCategory.CategoryParking
                val isOrderCategoryFree = state.orderCategory == OrderListCategory.CategoryFree
                val isOrderCategoryFreePre = state.orderCategory == OrderListCategory.CategoryFreePre

                // Reduces state to whether the crew is already subscribed for this category.
                // distinctUntilChanged then calls the repository only when that flag changes, plus
                // once for the first value.
                when {
                    // The subscription flag is checked against the category's parkingId, as
                    // used by the subscribe and unsubscribe calls below.
                    isOrderCategoryParking -> state.crewState
                        .isParkingSubscribed((state.orderCategory as OrderListCategory.CategoryParking).parkingId)
                    isOrderCategoryFree -> state.crewState.isFreeSubscribed
                    isOrderCategoryFreePre -> state.crewState.isFreePreSubscribed
                    else -> false
                }
            }
            .distinctUntilChanged()
            .doOnNext { isSubscribed ->
                when (val orderCategory = state.orderCategory) {
                    is OrderListCategory.CategoryParking -> {
                        // For Parking and Free, a subscribe request is skipped when already
                        // subscribed. An unsubscribe request always goes out, whatever the flag.
                        if (subscribe && !isSubscribed) {
                            repository.subscribeParkingOrders(orderCategory.parkingId)
                        } else if (!subscribe) {
                            repository.unsubscribeParkingOrders(orderCategory.parkingId)
                        }
                    }
                    OrderListCategory.CategoryFree -> {
                        if (subscribe && !isSubscribed) {
                            repository.subscribeFreeOrders()
                        } else if (!subscribe) {
                            repository.unsubscribeFreeOrders()
                        }
                    }
                    OrderListCategory.CategoryFreePre -> {
                        // FreePre ignores the current flag. It calls subscribe or unsubscribe on
                        // every distinct flag value.
                        if (subscribe) {
                            repository.subscribeFreePreOrders()
                        } else {
                            repository.unsubscribeFreePreOrders()
                        }
                    }
                    else -> Unit
                }
            }
            .ignoreElements()
    }

    /**
     * An id not present in the current orders leaves selectedOrder unchanged.
     */
    override fun chooseOrder(orderId: Int) {
        val order = state.orders.find {
            it.remoteId == orderId
        } ?: return

        /**
         * Присваиваем пустой OrderListOrder, а потом OrderListOrder с данными
         */
        updateState(state.copy(selectedOrder = Optional.empty()))
        // selectedOrder takes two distinct values on every call. A subscriber watching it
        // therefore sees a fresh non-empty value even when the same order is chosen again.
        updateState(state.copy(selectedOrder = Optional.of(order)))
    }

    /**
     * Waits on the state stream until an order with this id is present, then uses that state
     * snapshot. If the stream ends first, firstOrError fails the Completable.
     * state.orderSettings.get() throws when settings are not loaded yet, and that exception fails
     * the returned Completable.
     */
    override fun acceptOrder(orderId: Int): Completable {
        return observeState()
            .filter { state ->
                state.orders.any { it.remoteId == orderId }
            }
            .firstOrError()
            .flatMapCompletable { state ->
                state.orders.first {
                    it.remoteId == orderId
                }.let { order ->
                    val orderSettings = state.orderSettings.get()

                    // Для предварительного заказа время до адреса подачи не рассчитывается
                    val startAddressZoneType = if (order.isPreOrder) {
                        255
                    } else {
                        // Turns the order's time to the start address into the zone type value
                        // that the repository accepts.
                        getTimeToStartAddress(
                            timeToStartAddress = order.timeToStartAddress,
                            orderSettings = orderSettings
                        )
                    }

                    repository
                        .acceptOrder(
                            orderId = orderId,
                            startAddressZoneType = startAddressZoneType,
                            isUseDelayedAccept = orderSettings.isUseDelayedAccept
                        )
                        .observeOn(schedulers.main())
                        .doOnSubscribe {
                            // Copies the snapshot found by filter above, since the lambda
                            // parameter state shadows the model property here.
                            updateState(state.copy(isProcessing = true))
                        }
                        .doOnTerminate {
                            // Names this@OrderListModel explicitly so the reset builds on the
                            // model's current state rather than the older snapshot. Any updates
                            // made during the request are kept.
                            updateState(this@OrderListModel.state.copy(isProcessing = false))
                        }
                }
            }
    }

    /**
     * isProcessing is set when the call is subscribed and cleared on completion or error.
     * doOnTerminate does not run on dispose, so a call disposed midway leaves the flag as it is.
     */
    override fun inQueueOrder(orderId: Int): Completable {
        return repository.inQueueOrder(orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe {
                updateState(state.copy(isProcessing = true))
            }
            .doOnTerminate {
                updateState(state.copy(isProcessing = false))
            }
    }

    /**
     * Same processing flag handling as inQueueOrder, for the confirm step of queueing.
     */
    override fun inQueueOrderConfirm(orderId: Int): Completable {
        return repository.inQueueOrderConfirm(orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe {
                updateState(state.copy(isProcessing = true))
            }
            .doOnTerminate {
                updateState(state.copy(isProcessing = false))
            }
    }

    /**
     * Uses the same processing flag pattern. The repository does the work and state only tracks
     * progress.
     */
    override fun getPreOrder(orderId: Int): Completable {
        return repository.getPreOrder(orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe {
                updateState(state.copy(isProcessing = true))
            }
            .doOnTerminate {
                updateState(state.copy(isProcessing = false))
            }
    }

    /**
     * Confirm step for taking a pre-order. The flag is set and cleared exactly as in getPreOrder.
     */
    override fun getPreOrderConfirm(orderId: Int): Completable {
        return repository.getPreOrderConfirm(orderId)
            .observeOn(schedulers.main())
            .doOnSubscribe {
                updateState(state.copy(isProcessing = true))
            }
            .doOnTerminate {
                updateState(state.copy(isProcessing = false))
            }
    }
}

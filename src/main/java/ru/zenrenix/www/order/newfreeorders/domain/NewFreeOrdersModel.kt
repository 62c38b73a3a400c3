/*
 * Holds the new-free-orders popup's state, starting from the injected id set. Three streams fill
 * the orders, order settings and locale settings, each switched to the io scheduler and written to
 * the state on the main scheduler. The order rows follow `orderIds` through the state, so
 * `setOrderIds` reaches the repository only through `observeOrders`. The returned Completables
 * never emit items and finish only when their source does.
 */
package ru.zenrenix.www.order.newfreeorders.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * The initial state carries the ids provided by `NewFreeOrdersPresentationModule`, so
 * `observeOrders` queries them on its first state emission.
 */
class NewFreeOrdersModel @Inject constructor(
    rxSchedulers: RxSchedulers,
    orderIds: Set<Int>,
    private val repository: NewFreeOrdersRepository,
    private val orderSettingsRepository: OrderSettingsRepository
) : BaseModel<NewFreeOrdersState>(NewFreeOrdersState(orderIds), rxSchedulers), NewFreeOrdersInteractor {

    /** The rows follow the id set: a new set (setOrderIds) switches to its orders. */
    override fun observeOrders(): Completable = observeState()
        .map { it.orderIds }
        .distinctUntilChanged()
        .switchMap { ids -> repository.observeFreeOrders(ids).subscribeOn(schedulers.io()) }
        .observeOn(schedulers.main())
        .doOnNext { orders -> updateState(state.copy(orders = orders)) }
        .ignoreElements()

    /**
     * Each settings emission replaces the previous one, wrapped with `Optional.of`.
     */
    override fun observeOrderSettings(): Completable = orderSettingsRepository.observeOrderSettings()
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.main())
        .doOnNext { updateState(state.copy(orderSettings = Optional.of(it))) }
        .ignoreElements()

    /**
     * The presenter renders cards only once this and the order settings are both present.
     */
    override fun observeLocaleSettings(): Completable = repository.observeLocaleSettings()
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.main())
        .doOnNext { updateState(state.copy(localeSettings = Optional.of(it))) }
        .ignoreElements()

    /**
     * A set equal to the current one is filtered out by `distinctUntilChanged` in `observeOrders`,
     * because Kotlin sets compare by content. A different set disposes the old query and starts
     * one for the new ids.
     */
    override fun setOrderIds(orderIds: Set<Int>) {
        updateState(state.copy(orderIds = orderIds))
    }

    override fun chooseOrder(order: OrderListOrder) {
        // The presenter reacts by asking the view to open this order.
        updateState(state.copy(chosenOrder = Optional.of(order)))
    }
}

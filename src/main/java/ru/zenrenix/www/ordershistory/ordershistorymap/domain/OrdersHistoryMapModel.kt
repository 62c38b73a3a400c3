/*
 * Holds the order history map screen state and fills it from two repository streams: the order
 * detail history and the order settings. Each stream switches to the main scheduler and writes
 * every emitted value into the state through `doOnNext`. The state therefore changes only while a
 * caller is subscribed. `getOrderSettings` reads back whatever settings the state last received.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.domain

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.ordershistory.ordershistorymap.data.OrdersHistoryMapRepository

class OrdersHistoryMapModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: OrdersHistoryMapRepository,
    private val orderSettingsRepository: OrderSettingsRepository,
) : BaseModel<OrdersHistoryMapState>(OrdersHistoryMapState(), schedulers),
    OrdersHistoryMapInteractor {

    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> {
        // Only the observing side is moved to the main scheduler, so the state update in
        // `doOnNext` runs on the main thread.
        return repository.loadOrderDetailHistory().observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(currentHistoryItem = it)) }
    }

    override fun observeOrderSettings(): Observable<OrderSettings> {
        return orderSettingsRepository.observeOrderSettings().ioToMain()
            .doOnNext { updateState(state.copy(orderSettings = it)) }
    }

    /**
     * Reads the cached state instead of the stream, so the result depends on whether
     * `observeOrderSettings` has been subscribed and has emitted.
     */
    override fun getOrderSettings(): OrderSettings? {
        return state.orderSettings
    }
}

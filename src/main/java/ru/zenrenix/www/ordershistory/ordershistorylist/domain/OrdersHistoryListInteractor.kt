/*
 * Domain contract of the history list. It relays server data and requests, and it holds state the
 * presenter reads back: the current state, a loading flag and the order settings.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.order.OrderSettings

interface OrdersHistoryListInteractor : Interactor<OrdersHistoryState> {

    fun loadOrdersHistory(): Observable<ArrayList<OrderHistoryItem>>

    /**
     * The presenter passes null when no date was chosen.
     */
    fun sendOrdersHistoryReq(onDay: Int?)

    fun getServerTimeOffset(): Int

    fun getServerTimeZone(): Int

    fun observeIsConnected(): Observable<Boolean>

    fun getCurrentState(): OrdersHistoryState

    fun setCurrentState(state: OrdersHistoryState)

    fun observeOrderHistoryDaysLength(): Observable<Int>

    fun getOrderHistoryDaysLength(): Int

    /**
     * Set by the presenter for each request. The flag decides whether incoming lists and
     * connection changes are acted on.
     */
    fun setLoadingInProgress(inProgress: Boolean)

    fun isLoadingInProgress(): Boolean

    fun observeOrderSettings(): Observable<OrderSettings>

    fun getOrderSettings(): OrderSettings?

    fun isInetConnected(): Boolean

    fun initOrderListHistoryNetwork()
}

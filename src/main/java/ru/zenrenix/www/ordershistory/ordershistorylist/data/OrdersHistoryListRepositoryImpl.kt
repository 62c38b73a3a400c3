package ru.zenrenix.www.ordershistory.ordershistorylist.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

class OrdersHistoryListRepositoryImpl @Inject constructor(
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val shiftNetwork: ShiftNetwork
) : OrdersHistoryListRepository {

    override val serverTimeOffset: Int
        get() = orderHistoryNetwork.getServerTimeOffset()

    override val serverTimeZone: Int
        get() = orderHistoryNetwork.getServerTimeZone()

    /** Set by a request and cleared by its answer, so the list's reset and default pass by. */
    @Volatile
    private var isAwaitingAnswer = false

    /** Each list the server sends for the requested day. */
    override fun loadOrdersHistory(): Observable<ArrayList<OrderHistoryItem>> =
        orderHistoryNetwork.observeOrderListHistory()
            .filter { isAwaitingAnswer }
            .doOnNext { isAwaitingAnswer = false }
            .map { ArrayList(it) }

    /** A reset while an answer is awaited (the list's screen made anew) passes by as well. */
    override fun initOrderListHistoryNetwork() {
        val awaiting = isAwaitingAnswer
        isAwaitingAnswer = false
        orderHistoryNetwork.initOrderListHistoryNetwork()
        isAwaitingAnswer = awaiting
    }

    override fun sendOrdersHistoryReq(onDay: Int) {
        isAwaitingAnswer = true
        orderHistoryNetwork.sendOrdersHistoryReq(onDay)
    }

    override fun observeIsConnected(): Observable<Boolean> = shiftNetwork.observeIsConnected()

    override fun observeOrderHistoryDaysLength(): Observable<Int> = orderHistoryNetwork.observeOrderHistoryDaysLength()
}

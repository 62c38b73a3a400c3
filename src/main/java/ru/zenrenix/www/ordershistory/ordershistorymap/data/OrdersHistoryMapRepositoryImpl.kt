package ru.zenrenix.www.ordershistory.ordershistorymap.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

class OrdersHistoryMapRepositoryImpl @Inject constructor(
    private val orderHistoryNetwork: OrderHistoryNetwork
) : OrdersHistoryMapRepository {

    /** The order the detail screen opened, with the tracks the server sent for it. */
    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> = orderHistoryNetwork.observeOrderDetailHistory()
}

/*
 * Passes each feedback call on to the order-history network or to Network, and keeps no state of
 * its own.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

class OrdersHistoryFeedbackRepositoryImpl @Inject constructor(
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val network: Network
) : OrdersHistoryFeedbackRepository {

    override fun isCanRateOrder(): Boolean = orderHistoryNetwork.isCanRateOrder()

    override fun sendClientRating(orderId: Int, rating: Int, comment: String) {
        // toByte keeps only the low 8 bits, so ratings in -128..127 pass unchanged, while 300
        // would arrive as 44.
        network.sendRateOrder(orderId, rating.toByte(), comment)
    }

    /** The order the detail screen opened last. */
    override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> = orderHistoryNetwork.observeOrderDetailHistory()
}

/*
 * Implements the repository by delegating to four injected network objects. The paired stream uses
 * combineLatest, which waits until both the order detail source and the chat source have emitted,
 * then pairs the newest value of each on every emission. The filter drops pairs whose chat belongs
 * to another order, for example item 12 paired with chat for order 15.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.data

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.network.chat.ChatNetwork
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

class OrdersHistoryChatRepositoryImpl @Inject constructor(
    private val orderHistoryNetwork: OrderHistoryNetwork,
    private val chatNetwork: ChatNetwork,
    private val shiftNetwork: ShiftNetwork,
    private val network: Network
) : OrdersHistoryChatRepository {

    /** The order the detail screen opened, with the client chat the server sent for that order. */
    override fun observeOrderAndChatContent(): Observable<Pair<OrderHistoryItem, ChatClientHistoryMessagesResponse>> =
        Observables.combineLatest(orderHistoryNetwork.observeOrderDetailHistory(), chatNetwork.observeClientHistoryMessages())
            .filter { (item, chat) -> chat.client.orderId == item.id }

    /**
     * Both time values are passed through from the order history network on each call, with no
     * caching here.
     */
    override fun getServerTimeOffset(): Int = orderHistoryNetwork.getServerTimeOffset()

    override fun getServerTimeZone(): Int = orderHistoryNetwork.getServerTimeZone()

    override fun observeIsConnected(): Observable<Boolean> = shiftNetwork.observeIsConnected()

    override fun requireClientMessages(orderId: Int) {
        network.sendChatClientHistoryReq(orderId)
    }
}

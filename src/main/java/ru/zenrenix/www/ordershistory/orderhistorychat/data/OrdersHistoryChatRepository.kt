/*
 * Declares a data source that pairs an order with its client chat, reports two server time values
 * and connection state, and requests an order's client messages.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

interface OrdersHistoryChatRepository {

    fun observeOrderAndChatContent(): Observable<Pair<OrderHistoryItem, ChatClientHistoryMessagesResponse>>

    fun getServerTimeOffset(): Int

    fun getServerTimeZone(): Int

    fun observeIsConnected(): Observable<Boolean>

    fun requireClientMessages(orderId: Int)
}

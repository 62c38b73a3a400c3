/*
 * Declares what the chat presenter uses from the domain: a stream of the order with its chat, a
 * connection stream, a request for the messages, and a loading flag the presenter sets and reads.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.Interactor

interface OrdersHistoryChatInteractor : Interactor<OrdersHistoryChatState> {

    fun observeOrderAndChatContent(): Observable<Pair<OrderHistoryItem, ChatClientHistoryMessagesResponse>>

    fun getServerTimeOffset(): Int

    fun getServerTimeZone(): Int

    fun observeIsConnected(): Observable<Boolean>

    /**
     * The presenter calls this to start a load and then expects the answer on
     * observeOrderAndChatContent.
     */
    fun requireClientMessages()

    fun setLoadingInProgress(inProgress: Boolean)

    fun isLoadingInProgress(): Boolean
}

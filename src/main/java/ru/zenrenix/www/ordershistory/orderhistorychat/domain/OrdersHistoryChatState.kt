/*
 * The chat screen state. The defaults mean no order or messages are loaded, loading is off and
 * itemId is zero.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import ru.zenrenix.www.core.data.network.chat.ChatClientHistoryMessagesResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

data class OrdersHistoryChatState(
    val itemId: Long = 0L,
    val item: OrderHistoryItem? = null,
    val messages: ChatClientHistoryMessagesResponse? = null,
    val loadingInProgress: Boolean = false
)

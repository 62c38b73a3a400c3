package ru.zenrenix.www.core.data.network.chat

/**
 * The chat with a client of an order, both ways.
 */
data class ChatClientHistoryMessagesResponse(
    val client: ChatResponseOpponent.Client,
    val messages: List<Message>
) {
    data class Message(
        val id: Int,
        val text: String,
        val date: Long,
        val isIncoming: Boolean
    )
}

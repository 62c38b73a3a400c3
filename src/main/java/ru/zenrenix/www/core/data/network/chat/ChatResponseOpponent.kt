package ru.zenrenix.www.core.data.network.chat

/**
 * Who wrote a chat message to the driver.
 */
sealed class ChatResponseOpponent {
    abstract val name: String

    data class Operator(override val name: String) : ChatResponseOpponent()

    data class Driver(override val name: String) : ChatResponseOpponent()

    data class Client(override val name: String, val remoteId: Int, val orderId: Long) : ChatResponseOpponent()
}

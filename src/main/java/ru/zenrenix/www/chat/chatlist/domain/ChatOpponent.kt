/*
 * Chat counterparts: clients carry an order id, drivers an id and name, while Operator and Drivers
 * are stateless singletons.
 */
package ru.zenrenix.www.chat.chatlist.domain

sealed class ChatOpponent {
    data class Client(
        val id: Long,
        val name: String,
        val orderId: Long
    ) : ChatOpponent()

    data class Driver(
        val id: Long,
        val name: String
    ) : ChatOpponent()

    object Operator : ChatOpponent()

    object Drivers : ChatOpponent()
}

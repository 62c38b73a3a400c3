/*
 * Models operator-chat messages as a sealed pair sharing a timestamp and text: incoming ones add a
 * read flag and outgoing ones a delivery flag.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.data

import java.time.LocalDateTime

sealed class OperatorMessage {

    abstract val sendReceiveDate: LocalDateTime

    abstract val text: String

    data class OperatorIncomingMessage(
        override val sendReceiveDate: LocalDateTime,
        override val text: String,
        val isRead: Boolean
    ) : OperatorMessage()

    data class OperatorsOutComingMessage(
        override val sendReceiveDate: LocalDateTime,
        override val text: String,
        val isDelivered: Boolean
    ) : OperatorMessage()
}

/*
 * Describes each entry of a message-category list as a sealed hierarchy. Every case exposes an
 * unread incoming count and the last message's text and date.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.domain

import java.time.LocalDateTime

sealed class CategoryMessage {

    abstract val notReadIncomingMessagesCount: Int

    /**
     * Nullable here so the general categories can exist with no last message; the driver case
     * narrows it to non-null.
     */
    abstract val lastMessageText: String?

    abstract val lastMessageDate: LocalDateTime?

    data class CategoryDrivers(
        override val notReadIncomingMessagesCount: Int = 0,
        override val lastMessageText: String? = null,
        override val lastMessageDate: LocalDateTime? = null
    ) : CategoryMessage()

    data class CategoryOperators(
        override val notReadIncomingMessagesCount: Int = 0,
        override val lastMessageText: String? = null,
        override val lastMessageDate: LocalDateTime? = null
    ) : CategoryMessage()

    data class CategoryNews(
        override val notReadIncomingMessagesCount: Int = 0,
        override val lastMessageText: String? = null,
        override val lastMessageDate: LocalDateTime? = null
    ) : CategoryMessage()

    data class CategorySystem(
        override val notReadIncomingMessagesCount: Int = 0,
        override val lastMessageText: String? = null,
        override val lastMessageDate: LocalDateTime? = null
    ) : CategoryMessage()

    /**
     * The only case whose text and date have no defaults, so each driver entry needs a last
     * message, an id and a name.
     */
    data class CategoryDriver(
        override val notReadIncomingMessagesCount: Int = 0,
        override val lastMessageText: String,
        override val lastMessageDate: LocalDateTime,
        val driverId: Long,
        val driverName: String
    ) : CategoryMessage()

}

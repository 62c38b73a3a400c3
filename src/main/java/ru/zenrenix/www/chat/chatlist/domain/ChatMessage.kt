/*
 * Models chat messages as a sealed pair of incoming and outgoing kinds that share id, text,
 * timestamp, read and selection flags, so a `when` over a message can cover both kinds without an
 * else branch.
 */
package ru.zenrenix.www.chat.chatlist.domain

import java.time.LocalDateTime

sealed class ChatMessage {
    abstract val id: Long
    abstract val text: String
    abstract val date: LocalDateTime
    /**
     * Nullable here because incoming messages always carry a remote id while outgoing ones default
     * to null.
     */
    abstract val remoteId: Int?
    abstract val isRead: Boolean
    abstract val isSelected: Boolean

    data class ChatIncomingMessage(
        override val id: Long,
        override val text: String,
        override val date: LocalDateTime,
        override val remoteId: Int,
        override val isRead: Boolean,
        override val isSelected: Boolean = false,
        val opponentId: Long? = null,
        val opponentName: String? = null
    ) : ChatMessage()

    data class ChatOutComingMessage(
        override val id: Long = 0,
        override val text: String,
        override val date: LocalDateTime,
        override val remoteId: Int? = null,
        override val isRead: Boolean,
        override val isSelected: Boolean = false,
        val isDelivered: Boolean
    ) : ChatMessage()
}

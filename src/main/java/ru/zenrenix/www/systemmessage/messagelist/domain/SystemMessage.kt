/*
 * Immutable system message with its read state and a separate remote identifier.
 */
package ru.zenrenix.www.systemmessage.messagelist.domain

import java.time.LocalDateTime

data class SystemMessage(
    val id: Long,
    val text: String,
    val date: LocalDateTime,
    val isRead: Boolean,
    val remoteId: Int
)

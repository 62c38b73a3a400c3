package ru.zenrenix.www.core.presentation.notification.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An incoming chat message to announce: its id, text and who wrote it.
 */
@Parcelize
data class NotificationChatMessage(
    val messageId: Long,
    val text: String,
    val opponent: NotificationChatOpponent
) : Parcelable

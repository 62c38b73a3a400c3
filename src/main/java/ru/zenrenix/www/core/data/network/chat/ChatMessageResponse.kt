package ru.zenrenix.www.core.data.network.chat

/**
 * An incoming chat message: the server's id, its sender, text and time (epoch seconds).
 */
data class ChatMessageResponse(
    val id: Int,
    val opponent: ChatResponseOpponent,
    val text: String,
    val date: Long
)

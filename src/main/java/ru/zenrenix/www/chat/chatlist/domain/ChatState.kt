/*
 * Immutable chat screen snapshot; chatOpponent and isDeleteVisible have no defaults, so callers
 * must supply both.
 */
package ru.zenrenix.www.chat.chatlist.domain

data class ChatState(
    val chatOpponent: ChatOpponent,
    val messages: List<ChatMessage> = listOf(),
    val isSelectMode: Boolean = false,
    val selectCount: Int = 0,
    val isSendEnabled: Boolean = false,
    val isDeleteVisible: Boolean
)

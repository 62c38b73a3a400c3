/*
 * Chat row kinds; each ordinal serves as an adapter view type.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

enum class ChatMessageItemType {
    DATE,
    INCOMING_MESSAGE,
    OUTCOMING_MESSAGE
}

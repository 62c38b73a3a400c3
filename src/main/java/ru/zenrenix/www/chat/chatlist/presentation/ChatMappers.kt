/*
 * Extension functions that convert between layers: a parcelable opponent from the notification
 * package becomes a domain opponent, and domain chat messages become list items for the message
 * adapter. The message mappers copy fields one to one. They also add the select-mode flag, which
 * the caller supplies for the whole list because the domain message does not carry it.
 */
package ru.zenrenix.www.chat.chatlist.presentation

import ru.zenrenix.www.chat.chatlist.domain.ChatMessage
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatIncomingMessageItem
import ru.zenrenix.www.chat.chatlist.presentation.adapter.ChatOutComingMessageItem
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * The when has no else branch, so adding a new parcelable subtype stops this from compiling until
 * it is mapped here. Drivers and Operator carry no data and map to single shared domain values.
 */
fun ParcelableChatOpponent.toChatOpponent(): ChatOpponent {
    return when (this) {
        is ParcelableChatOpponent.Client -> ChatOpponent.Client(id, name, orderId)
        is ParcelableChatOpponent.Driver -> ChatOpponent.Driver(id, name)
        is ParcelableChatOpponent.Drivers -> ChatOpponent.Drivers
        is ParcelableChatOpponent.Operator -> ChatOpponent.Operator
    }
}

/**
 * The domain opponentName is stored in the item's opponent field, and a null value there later
 * hides the sender label.
 */
fun ChatMessage.ChatIncomingMessage.toChatIncomingMessageItem(isSelectMode: Boolean): ChatIncomingMessageItem {
    return ChatIncomingMessageItem(
        id = id,
        text = text,
        date = date,
        opponent = opponentName,
        isRead = isRead,
        isSelected = isSelected,
        isSelectMode = isSelectMode
    )
}

fun ChatMessage.ChatOutComingMessage.toChatOutComingMessageItem(isSelectMode: Boolean): ChatOutComingMessageItem {
    return ChatOutComingMessageItem(
        id = id,
        text = text,
        date = date,
        isDelivered = isDelivered,
        isRead = isRead,
        isSelected = isSelected,
        isSelectMode = isSelectMode
    )
}

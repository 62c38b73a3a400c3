/*
 * Each creator registers one row kind with the chat list adapter, pairing a view type taken from a
 * ChatMessageItemType ordinal with a layout and the holder built on it. Message creators pass
 * their click and long-click callbacks into every holder they create; the date creator takes none.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import android.view.View
import ru.zenrenix.www.chat.R
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

class ChatIncomingMessageViewHolderCreator(
    private val onItemClick: (BaseListItem) -> Unit,
    private val onItemLongClick: (BaseListItem) -> Unit
) : BaseViewHolderCreator<ChatIncomingMessageItem, ChatIncomingMessageViewHolder>(
    ChatMessageItemType.INCOMING_MESSAGE.ordinal,
    R.layout.chat_incoming_message_item
) {
    override fun createViewHolder(itemView: View) = ChatIncomingMessageViewHolder(itemView, onItemClick, onItemLongClick)
}

class ChatOutComingMessageViewHolderCreator(
    private val onItemClick: (BaseListItem) -> Unit,
    private val onItemLongClick: (BaseListItem) -> Unit
) : BaseViewHolderCreator<ChatOutComingMessageItem, ChatOutComingMessageViewHolder>(
    ChatMessageItemType.OUTCOMING_MESSAGE.ordinal,
    R.layout.chat_outcoming_message_item
) {
    override fun createViewHolder(itemView: View) = ChatOutComingMessageViewHolder(itemView, onItemClick, onItemLongClick)
}

class ChatMessageDateViewHolderCreator :
    BaseViewHolderCreator<ChatMessageDateItem, ChatMessageDateViewHolder>(
        ChatMessageItemType.DATE.ordinal,
        R.layout.chat_message_date_item
    ) {
    override fun createViewHolder(itemView: View) = ChatMessageDateViewHolder(itemView)
}

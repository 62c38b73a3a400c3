/*
 * Row model for a sent message. It has no sender name but tracks isDelivered alongside isRead, and
 * its typeId comes from the OUTCOMING_MESSAGE ordinal.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import java.time.LocalDateTime
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class ChatOutComingMessageItem(
    override val id: Long,
    val text: String,
    val date: LocalDateTime,
    val isDelivered: Boolean,
    val isRead: Boolean,
    val isSelected: Boolean,
    val isSelectMode: Boolean
) : BaseListItem {

    override val typeId: Int = ChatMessageItemType.OUTCOMING_MESSAGE.ordinal
}

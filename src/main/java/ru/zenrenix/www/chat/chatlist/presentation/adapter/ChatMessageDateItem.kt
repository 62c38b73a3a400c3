/*
 * Day-separator row model. Every separator has id 0, so equality and updates depend on the date
 * alone.
 */
package ru.zenrenix.www.chat.chatlist.presentation.adapter

import java.time.LocalDate
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class ChatMessageDateItem(
    val date: LocalDate
) : BaseListItem {

    override val id: Long = 0
    override val typeId: Int = ChatMessageItemType.DATE.ordinal
}

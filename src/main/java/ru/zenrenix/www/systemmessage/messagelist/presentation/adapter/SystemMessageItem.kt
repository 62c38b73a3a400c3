/*
 * A list item for one system message, with its id, text and timestamp, always tagged with the
 * SYSTEM item type.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation.adapter

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class SystemMessageItem(
    override val id: Long,
    val text: String,
    val date: LocalDateTime
) : BaseListItem {
    override val typeId: Int = SystemMessageItemType.SYSTEM.ordinal
}

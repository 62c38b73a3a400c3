/*
 * Holds a named date-and-time attribute as a list item; isShowSeconds decides whether the holder
 * shows seconds.
 */
package ru.zenrenix.www.core.presentation.attributes

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DateTimeAttributeItem(
    override val id: Long,
    val name: String,
    val isShowSeconds: Boolean,
    val value: LocalDateTime,
) : BaseListItem {
    override val typeId = AttributeItemType.DATE_TIME.ordinal
}

/*
 * Holds a named date-only attribute as a list item, tagged with the DATE ordinal as its type id.
 */
package ru.zenrenix.www.core.presentation.attributes

import java.time.LocalDate

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DateAttributeItem(
    override val id: Long,
    val name: String,
    val value: LocalDate,
) : BaseListItem {
    override val typeId = AttributeItemType.DATE.ordinal
}

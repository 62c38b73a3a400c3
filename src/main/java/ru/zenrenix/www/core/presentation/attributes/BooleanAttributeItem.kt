/*
 * Holds a named true/false attribute as a list item, tagged with the BOOLEAN ordinal as its type
 * id.
 */
package ru.zenrenix.www.core.presentation.attributes

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BooleanAttributeItem(
    override val id: Long,
    val name: String,
    val value: Boolean
) : BaseListItem {
    override val typeId: Int = AttributeItemType.BOOLEAN.ordinal
}

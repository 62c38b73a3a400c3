/*
 * Holds a named text attribute, its current value and the maxLength its input row applies; typeId
 * is the STRING ordinal.
 */
package ru.zenrenix.www.core.presentation.attributes

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Строка с текстовыми данными
 */
data class StringAttributeItem(
    override val id: Long,
    val name: String,
    val maxLength: Int,
    val value: String
) : BaseListItem {
    override val typeId = AttributeItemType.STRING.ordinal
}

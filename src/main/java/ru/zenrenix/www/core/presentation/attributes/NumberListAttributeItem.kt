/*
 * Holds a named numeric attribute chosen from list, with value as the current choice; typeId is
 * the NUMBER_LIST ordinal.
 */
package ru.zenrenix.www.core.presentation.attributes

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Список с выбором числового значения
 */
data class NumberListAttributeItem(
    override val id: Long,
    val name: String,
    val list: List<Double>,
    val value: Double
) : BaseListItem {
    override val typeId = AttributeItemType.NUMBER_LIST.ordinal
}

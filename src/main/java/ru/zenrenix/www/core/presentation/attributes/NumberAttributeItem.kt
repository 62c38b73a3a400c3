package ru.zenrenix.www.core.presentation.attributes

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Числовое значение, изменяемое вводом или кнопками +/- с шагом step; min и max, равные 0, снимают
 * ограничения
 */
data class NumberAttributeItem(
    override val id: Long,
    val name: String,
    val value: Double,
    val step: Double,
    val minValue: Double,
    val maxValue: Double,
    val fractionLength: Int
) : BaseListItem {
    override val typeId = AttributeItemType.NUMBER.ordinal
}

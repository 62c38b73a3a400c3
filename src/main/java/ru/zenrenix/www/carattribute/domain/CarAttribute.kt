/*
 * Holds one car attribute: currentValue is kept as text, and valueType decides how it is read. The
 * typeNum, typeStr and list fields carry the limits and choices for each kind.
 */
package ru.zenrenix.www.carattribute.domain

import ru.zenrenix.www.core.presentation.taximeter.AttributeField

data class CarAttribute(
    val id: Int = 0,
    val name: String = "",
    val currentValue: String = "",
    val valueType: Int = 0,
    val typeNumFracLen: Int = 0,
    val typeNumIncrement: Float = 0F,
    val typeNumMinValue: Float = 0F,
    val typeNumMaxValue: Float = 0F,
    val typeStrMaxLen: Int = 0,

    val typeNumListValues: List<Float> = emptyList(),
    val typeEnumValues: List<AttributeField> = emptyList(),
    val isShowSeconds: Boolean = false
)

/*
 * Immutable description of one poll attribute: its value held in boolean, float and string slots,
 * plus numeric range, step, length, list and enum limits.
 */
package ru.zenrenix.www.activepoll.domain

import ru.zenrenix.www.core.presentation.taximeter.AttributeField

/**
 * Only isShowSeconds and isDateTime lack defaults, so every construction must pass them
 * explicitly.
 */
data class ActivePollAttribute(
    val remoteId: Int = 0,
    val name: String = "",
    val currentValue: String = "",
    val boolValue: Boolean = false,
    val floatValue: Float = 0F,
    val stringValue: String = "",
    val valueType: Int = 0,
    val typeNumFracLen: Int = 0,
    val typeNumIncrement: Float = 0F,
    val typeNumMinValue: Float = 0F,
    val typeNumMaxValue: Float = 0F,
    val typeStrMaxLen: Int = 0,
    val typeNumListValues: List<Float> = emptyList(),
    val typeEnumValues: List<AttributeField> = emptyList(),

    val isShowSeconds: Boolean,
    val isDateTime: Boolean
)

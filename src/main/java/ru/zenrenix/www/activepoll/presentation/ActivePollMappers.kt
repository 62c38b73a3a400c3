/*
 * Turns a domain ActivePollAttribute into a list item for the poll screen or into an
 * ActivePollAttributeAnswer. Each list mapper sets typeId to a PollItemType ordinal, which lets
 * the adapter pick a view for each kind of value. The answer mapper reduces the string
 * currentValue to a boolean, a string or one number, depending on the parsed value type.
 */
package ru.zenrenix.www.activepoll.presentation

import java.time.ZoneOffset

import ru.zenrenix.www.activepoll.domain.ActivePollAttribute
import ru.zenrenix.www.activepoll.domain.ActivePollAttributeAnswer
import ru.zenrenix.www.activepoll.presentation.adapter.PollItemType
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeBoolItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEnumItem
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum

/**
 * Преобразование [ActivePollAttribute] в атрибут типа "Bool"
 */
fun ActivePollAttribute.toAttributeBoolItem(): AttributeBoolItem {
    // Only the exact lowercase string "true" gives a checked box, so "True", "1" and blank all map
    // to unchecked.
    return AttributeBoolItem(
        attributeId = remoteId,
        name = name,
        boolValue = currentValue == "true",
        itemTypeId = PollItemType.ATTRIBUTE_BOOL.ordinal
    )
}

/**
 * Преобразование [ActivePollAttribute] в атрибут типа "Str" или "Num"
 */
fun ActivePollAttribute.toAttributeEditTextItem(): AttributeEditTextItem {
    return AttributeEditTextItem(
        attributeId = remoteId,
        name = name,
        attributeType = valueType,
        itemValue = currentValue,
        floatFracLen = typeNumFracLen,
        floatIncrement = typeNumIncrement,
        floatMinValue = typeNumMinValue,
        floatMaxValue = typeNumMaxValue,
        strMaxLen = typeStrMaxLen,
        itemTypeId = PollItemType.ATTRIBUTE_TEXT.ordinal
    )
}

/**
 * Преобразование [ActivePollAttribute] в атрибут типа "Enum" или "NumList"
 */
fun ActivePollAttribute.toAttributeEnumItem(): AttributeEnumItem {
    return AttributeEnumItem(
        attributeId = remoteId,
        name = name,
        attributeType = valueType,
        floatListValues = typeNumListValues,
        enumValues = typeEnumValues.map { it.strValue ?: "" }.toList(),
        itemValue = currentValue,
        itemTypeId = PollItemType.ATTRIBUTE_ENUM.ordinal
    )
}

/**
 * Преобразование [ActivePollAttribute] в атрибут типа "Date" или "DateTime"
 */
fun ActivePollAttribute.toAttributeDateItem(): AttributeDateItem {
    val isDateTimePresentation = AttrValueTypeEnum.value(valueType).isDateTime()

    // A blank value falls back to the current time. A non-blank value that is not a whole number
    // of milliseconds falls back to 0, the start of the epoch.
    val millis = currentValue.ifBlank { System.currentTimeMillis().toString() }
        .toLongOrNull() ?: 0L

    val localDateTime = millis.epochMilliToLocalDateTime()

    val typeId = if (AttrValueTypeEnum.value(valueType).isDateTime())
        PollItemType.ATTRIBUTE_DATE_TIME.ordinal
    else
        PollItemType.ATTRIBUTE_DATE.ordinal

    return AttributeDateItem(
        attributeId = remoteId,
        name = name,
        isDateTime = isDateTimePresentation,
        isShowSeconds = isShowSeconds,
        value = localDateTime,
        itemTypeId = typeId
    )
}

/**
 * Преобразует доменную сущность [ActivePollAttribute] в сущность [ActivePollAttributeAnswer]
 */
fun ActivePollAttribute.toActivePollAttributeAnswer(): ActivePollAttributeAnswer {
    val valueType = AttrValueTypeEnum.value(valueType)

    // This one number carries the answer for Enum, Num, NumList, Date and DateTime. It stays 0.0
    // for Bool, for Str and for unmatched values, and it is also copied into valueNum as a Float.
    var valueDT = 0.0
    when (valueType) {
        AttrValueTypeEnum.Bool -> {}
        AttrValueTypeEnum.Enum -> {
            // The stored answer is the option's attrIndex, not its text. For example, a value
            // matching the option with attrIndex 3 gives valueDT 3.0, and a value that matches no
            // option leaves 0.0.
            val enumItem = typeEnumValues.firstOrNull { it.strValue == currentValue }
            if (enumItem != null) {
                valueDT = enumItem.attrIndex.toDouble()
            }
        }
        AttrValueTypeEnum.NumList,
        AttrValueTypeEnum.Num -> {
            if (currentValue.isNotBlank()) {
                valueDT = currentValue.toDoubleOrNull() ?: 0.0
            }
        }
        AttrValueTypeEnum.Str, AttrValueTypeEnum.Unknown -> {}
        AttrValueTypeEnum.Date,
        AttrValueTypeEnum.DateTime -> {
            // As in toAttributeDateItem, a blank value means now, but an unparsable value leaves
            // valueDT at 0.0 instead of using the epoch.
            val timestamp = currentValue.ifBlank {
                System.currentTimeMillis().toString()
            }.toLongOrNull()

            if (timestamp != null) {
                val localDateTime = timestamp.epochMilliToLocalDateTime()
                if (localDateTime != null) {
                    // The answer is sent in whole seconds, read from the LocalDateTime as if it
                    // were UTC, so any fraction of a second is dropped.
                    valueDT = localDateTime.toEpochSecond(ZoneOffset.UTC).toDouble()
                }
            }
        }
    }

    return ActivePollAttributeAnswer(
        remoteId = remoteId,
        boolValue = valueType == AttrValueTypeEnum.Bool && currentValue == "true",
        floatValue = valueDT.toFloat(),
        stringValue = if (valueType == AttrValueTypeEnum.Str) currentValue else "",
        doubleValue = valueDT
    )
}

/*
 * Converts stored attributes into domain CarAttribute values and into numeric GlobalAttribute
 * values, and converts CarAttribute into list-adapter items for each editor kind. toCarAttribute
 * tidies the text value once, and the item mappers then read that value as is. toGlobalAttribute
 * works from the raw stored text instead and reduces it to one double per value type. In every
 * path a blank date value falls back to the current time in milliseconds.
 */
package ru.zenrenix.www.carattribute.presentation

import java.time.ZoneOffset

import ru.zenrenix.www.Storage.Attributes.Attribute
import ru.zenrenix.www.carattribute.domain.CarAttribute
import ru.zenrenix.www.carattribute.presentation.adapter.CarAttributeItemType
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.trimDot
import ru.zenrenix.www.core.presentation.extensions.trimZero
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeBoolItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEnumItem
import ru.zenrenix.www.core.presentation.taximeter.GlobalAttribute
import ru.zenrenix.www.misc.Enums

/**
 * Only currentValue is rewritten here; every other field is copied across unchanged.
 */
fun Attribute.toCarAttribute(langCode: String): CarAttribute =
    CarAttribute(
        id = id,
        name = getName(langCode),
        currentValue = when {
            // Float values without a fractional part are shown without trailing zeros and dot
            Enums.AttrValueTypeEnum.value(valueType).isFloat() && typeNumFracLen == 0 && curValue.contains(".") -> curValue.trimZero().trimDot()
            // A blank date is stored as the current epoch-millisecond text, so later date parsing
            // gets a number rather than an empty string.
            Enums.AttrValueTypeEnum.value(valueType).isDate() -> curValue.ifBlank { System.currentTimeMillis().toString() }
            else -> curValue
        },
        valueType = valueType,
        typeNumFracLen = typeNumFracLen,
        typeNumIncrement = typeNumIncrement,
        typeNumMinValue = typeNumMinValue,
        typeNumMaxValue = typeNumMaxValue,
        typeStrMaxLen = typeStrMaxLen,
        typeNumListValues = typeNumListValues,
        typeEnumValues = typeEnumValues,
        isShowSeconds = isShowSeconds
    )

fun Attribute.toGlobalAttribute(): GlobalAttribute {
    val value: Double = when (Enums.AttrValueTypeEnum.value(valueType)) {
        // The enum's number is the attrIndex of the first entry whose strValue equals curValue;
        // for example, "B" among entries A (index 1) and B (index 2) gives 2.0. If nothing
        // matches, the result is 0.0.
        Enums.AttrValueTypeEnum.Enum -> typeEnumValues.firstOrNull { it.strValue == curValue }?.attrIndex?.toDouble() ?: 0.0
        Enums.AttrValueTypeEnum.NumList, Enums.AttrValueTypeEnum.Num -> if (curValue.isNotEmpty()) curValue.toDouble() else 0.0
        // Date values become epoch seconds computed at UTC offset, and text that does not parse as
        // a Long gives 0.0.
        Enums.AttrValueTypeEnum.Date, Enums.AttrValueTypeEnum.DateTime -> {
            curValue.ifBlank { System.currentTimeMillis().toString() }
                .toLongOrNull()
                ?.epochMilliToLocalDateTime()
                ?.toEpochSecond(ZoneOffset.UTC)
                ?.toDouble()
                ?: 0.0
        }
        else -> 0.0
    }
    // isEditable is always true, and stringValue keeps the raw curValue whatever the type.
    // boolValue is set only for the Bool type with the text exactly "true".
    return GlobalAttribute(
        id = id,
        isVisible = true,
        boolValue = Enums.AttrValueTypeEnum.value(valueType) == Enums.AttrValueTypeEnum.Bool && curValue == "true",
        floatValue = value.toFloat(),
        strValue = curValue,
        doubleValue = value,
    )
}

/**
 * Only the exact text "true" checks the box, so "True" or "1" stays unchecked. type holds the enum
 * ordinal, so reordering CarAttributeItemType constants changes it.
 */
fun CarAttribute.toAttributeBoolItem(): AttributeBoolItem =
    AttributeBoolItem(
        attributeId = id,
        name = name,
        boolValue = currentValue == "true",
        itemTypeId = CarAttributeItemType.BOOLEAN_ITEM.ordinal
    )

fun CarAttribute.toAttributeEditTextItem(): AttributeEditTextItem =
    AttributeEditTextItem(
        attributeId = id,
        name = name,
        attributeType = valueType,
        itemValue = currentValue,
        floatFracLen = typeNumFracLen,
        floatIncrement = typeNumIncrement,
        floatMinValue = typeNumMinValue,
        floatMaxValue = typeNumMaxValue,
        strMaxLen = typeStrMaxLen,
        itemTypeId = CarAttributeItemType.TEXT_ITEM.ordinal
    )

/**
 * Only the option labels are translated, using the strValue text when langCode has no translation.
 * currentValue stays untranslated.
 */
fun CarAttribute.toAttributeEnumItem(langCode: String): AttributeEnumItem =
    AttributeEnumItem(
        attributeId = id,
        name = name,
        attributeType = valueType,
        floatListValues = typeNumListValues,
        enumValues = typeEnumValues.map { field -> field.strValueTranslations[langCode] ?: field.strValue },
        itemValue = currentValue,
        itemTypeId = CarAttributeItemType.ENUM_ITEM.ordinal
    )

/**
 * A blank value means now, while unparsable text falls back to 0L. isDateTime sets both the flag
 * and the item type.
 */
fun CarAttribute.toAttributeDateItem(): AttributeDateItem =
    AttributeDateItem(
        attributeId = id,
        name = name,
        isShowSeconds = isShowSeconds,
        isDateTime = Enums.AttrValueTypeEnum.value(valueType).isDateTime(),
        value = (currentValue.ifBlank { System.currentTimeMillis().toString() }
            .toLongOrNull() ?: 0L)
            .epochMilliToLocalDateTime(),
        itemTypeId = if (Enums.AttrValueTypeEnum.value(valueType).isDateTime()) CarAttributeItemType.DATE_TIME_ITEM.ordinal else CarAttributeItemType.DATE_ITEM.ordinal
    )

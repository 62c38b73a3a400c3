/*
 * Converts between the worksheet's Attribute values and the car attribute editor's rows.
 * toListItem renders each value as text inside a CarAttribute and then picks the row kind;
 * withValue parses an edited text back into the same attribute type. Both use the same text forms:
 * "true"/"false" for booleans, epoch millis for dates, the display text for enums and decimal text
 * for numbers, where withValue also takes a comma as the point. Any text but "true" makes a
 * boolean false; unparseable numbers and dates and unknown enum texts keep the old value.
 */
package ru.zenrenix.www.candidate.candidatecarattribute.presentation

import java.util.Locale
import ru.zenrenix.www.carattribute.domain.CarAttribute
import ru.zenrenix.www.carattribute.presentation.toAttributeBoolItem
import ru.zenrenix.www.carattribute.presentation.toAttributeDateItem
import ru.zenrenix.www.carattribute.presentation.toAttributeEditTextItem
import ru.zenrenix.www.carattribute.presentation.toAttributeEnumItem
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.extensions.epochMilliToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.toEpochMilli
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.taximeter.AttributeField
import ru.zenrenix.www.misc.Enums.AttrValueTypeEnum

/**
 * A worksheet attribute as the car attribute editor's row (its value as text, the type by
 * AttrValueTypeEnum, whose numbers are its ordinals).
 */
fun Attribute.toListItem(): BaseListItem {
    // Rows carry Int ids, which CarAttributesModel widens back to Long to find the attribute.
    val id = id.toInt()
    // Numbers are printed with Locale.US and fractionLength digits, e.g. 3.14159 with
    // fractionLength 2 gives "3.14"; an enum whose valueId has no entry shows an empty text; a
    // date is sent as the millis of its start of day.
    val car = when (this) {
        is Attribute.BooleanAttribute -> CarAttribute(id, name, value.toString(), AttrValueTypeEnum.Bool.ordinal)
        is Attribute.StringAttribute -> CarAttribute(id, name, value, AttrValueTypeEnum.Str.ordinal, typeStrMaxLen = maxLength)
        is Attribute.NumberAttribute -> CarAttribute(
            id, name, String.format(Locale.US, "%.${fractionLength}f", value), AttrValueTypeEnum.Num.ordinal,
            fractionLength, stepValue.toFloat(), minValue.toFloat(), maxValue.toFloat()
        )
        is Attribute.NumberListAttribute -> CarAttribute(
            id, name, value.toFloat().toString(), AttrValueTypeEnum.NumList.ordinal, typeNumListValues = list.map { it.toFloat() }
        )
        is Attribute.EnumAttribute -> CarAttribute(
            id, name, map[valueId].orEmpty(), AttrValueTypeEnum.Enum.ordinal,
            typeEnumValues = map.map { (key, text) -> AttributeField(key, text) }
        )
        is Attribute.DateAttribute -> CarAttribute(id, name, value.atStartOfDay().toEpochMilli().toString(), AttrValueTypeEnum.Date.ordinal)
        is Attribute.DateTimeAttribute -> CarAttribute(
            id, name, value.toEpochMilli().toString(), AttrValueTypeEnum.DateTime.ordinal, isShowSeconds = isShowSeconds
        )
    }
    // Number lists share the choice row with enums; strings and numbers both get the edit-text
    // row.
    return when (this) {
        is Attribute.BooleanAttribute -> car.toAttributeBoolItem()
        // the names are already in the worksheet's language
        is Attribute.EnumAttribute, is Attribute.NumberListAttribute -> car.toAttributeEnumItem("")
        is Attribute.DateAttribute, is Attribute.DateTimeAttribute -> car.toAttributeDateItem()
        else -> car.toAttributeEditTextItem()
    }
}

/** The attribute with the value an editor row handed back as text; text that doesn't fit keeps the old value. */
fun Attribute.withValue(text: String): Attribute = when (this) {
    is Attribute.BooleanAttribute -> copy(value = text == "true")
    is Attribute.StringAttribute -> copy(value = text)
    is Attribute.NumberAttribute -> copy(value = text.replace(',', '.').toDoubleOrNull() ?: value)
    is Attribute.NumberListAttribute -> copy(value = text.toDoubleOrNull() ?: value)
    is Attribute.EnumAttribute -> copy(valueId = map.entries.firstOrNull { it.value == text }?.key ?: valueId)
    is Attribute.DateAttribute -> copy(value = text.toLongOrNull()?.epochMilliToLocalDateTime()?.toLocalDate() ?: value)
    is Attribute.DateTimeAttribute -> copy(value = text.toLongOrNull()?.epochMilliToLocalDateTime() ?: value)
}

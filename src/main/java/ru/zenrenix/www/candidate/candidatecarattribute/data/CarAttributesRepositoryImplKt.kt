/*
 * Converts attributes between three forms: the CandidateAttribute from the candidate source, the
 * stored CandidateCarAttributeEntity, and the Attribute subtypes shown to the user.
 * toCarAttributesEntity builds a base entity, then copies the fields of one value type and parses
 * the textual default into the bool byte, the double or the string column. toAttribute reads those
 * same columns back into the Attribute subtype chosen by the stored type, so the column used for
 * each type has to match what the repository's saveAttributes writes. mapAttributeTranslations
 * builds the language-to-name maps used for attribute names and for enum values.
 */
@file:JvmName("CarAttributesRepositoryImplKt")

package ru.zenrenix.www.candidate.candidatecarattribute.data

import java.time.LocalDate
import java.time.LocalDateTime
import ru.zenrenix.www.candidate.AttributeRecordTranslation
import ru.zenrenix.www.candidate.AttributeRecordValueTypeResponse
import ru.zenrenix.www.candidate.CandidateAttribute
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeEnumValue
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.database.entity.candidate.CandidateCarAttributeEntity
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.domain.attributes.Attribute.BooleanAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.DateAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.DateTimeAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.EnumAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.NumberAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.NumberListAttribute
import ru.zenrenix.www.core.domain.attributes.Attribute.StringAttribute
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDate
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.core.presentation.extensions.toByte

internal fun CandidateAttribute.toCarAttributesEntity(carId: Long): CandidateCarAttributeEntity {
    // A null record value throws IllegalStateException, so callers must drop such attributes
    // first, as getCarAttributes does.
    val value = checkNotNull(attributeRecord.value)
    val defaultBool = false.toByte()
    val defaultDouble = 0.0
    // The base carries the BOOLEAN type only as a starting point; each branch below sets its own
    // type through copy, which keeps the id, car, name and translation fields.
    val default = CandidateCarAttributeEntity(
        remoteAttributeId = id,
        carId = carId,
        attributeName = attributeRecord.name,
        type = DBAttributeType.BOOLEAN,
        attributeNameTranslations = mapAttributeTranslations(attributeRecord.translations)
    )

    return when (value.type) {
        AttributeRecordValueTypeResponse.BOOLEAN -> {
            // toBooleanStrictOrNull accepts only the exact strings "true" and "false", so a
            // default of "True" or "1" falls back to a false byte.
            default.copy(
                type = DBAttributeType.BOOLEAN,
                boolValue = if (value.defaultValue.toBooleanStrictOrNull() != null) value.defaultValue.toBooleanStrict()
                    .toByte() else defaultBool
            )
        }
        AttributeRecordValueTypeResponse.NUMBER -> {
            // The default is parsed as a Double: "12.5" gives 12.5, while text that does not parse
            // gives 0.0.
            default.copy(
                type = DBAttributeType.NUMBER,
                numberFractionLength = value.numberFractionLength,
                numberStep = value.numberStep,
                numberMaxValue = value.numberMaxValue,
                numberMinValue = value.numberMinValue,
                floatValue = if (value.defaultValue.toDoubleOrNull() != null) value.defaultValue.toDouble() else defaultDouble
            )
        }
        AttributeRecordValueTypeResponse.NUMBER_LIST -> {
            default.copy(
                type = DBAttributeType.NUMBER_LIST,
                numberList = value.numberList,
                floatValue = if (value.defaultValue.toDoubleOrNull() != null) value.defaultValue.toDouble() else defaultDouble
            )
        }
        AttributeRecordValueTypeResponse.STRING -> {
            // String defaults are stored unchanged, with no check against stringMaxLength.
            default.copy(
                type = DBAttributeType.STRING,
                stringMaxLength = value.stringMaxLength,
                stringValue = value.defaultValue
            )
        }
        AttributeRecordValueTypeResponse.ENUM -> {
            // Each enum value keeps its valueId and filtered name translations, then
            // AttributeTypeEntity flattens the list into the two stored columns that getEnumList
            // later uses to rebuild it.
            val enumList = value.enumList.map {
                DBAttributeEnumValue(
                    name = it.name,
                    translations = mapAttributeTranslations(it.translations),
                    valueId = it.valueId
                )
            }
            // For enums the number column holds the default value id, not a position in the list.
            default.copy(
                type = DBAttributeType.ENUM,
                floatValue = if (value.defaultValue.toDoubleOrNull() != null) value.defaultValue.toDouble() else defaultDouble,
                enumList = AttributeTypeEntity.mapEnumList(enumList),
                enumListTranslations = AttributeTypeEntity.mapEnumListTranslations(enumList)
            )
        }
        AttributeRecordValueTypeResponse.DATE -> {
            // The date default is kept as a number, which toAttribute treats as epoch seconds, and
            // only values above zero are used as a date.
            default.copy(
                type = DBAttributeType.DATE,
                floatValue = if (value.defaultValue.toDoubleOrNull() != null) value.defaultValue.toDouble() else defaultDouble
            )
        }
        AttributeRecordValueTypeResponse.DATE_TIME -> {
            default.copy(
                type = DBAttributeType.DATE_TIME,
                dateTimeIsShowSeconds = value.dateIsShowSeconds,
                floatValue = if (value.defaultValue.toDoubleOrNull() != null) value.defaultValue.toDouble() else defaultDouble
            )
        }
    }
}

/**
 * Each stored type maps to exactly one Attribute subtype, and the name is chosen for langCode
 * through getName.
 */
internal fun CandidateCarAttributeEntity.toAttribute(langCode: String): Attribute {
    return when (type) {
        DBAttributeType.BOOLEAN -> {
            // Any positive byte counts as true, so 1 gives true and 0 gives false.
            BooleanAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                value = boolValue > 0
            )
        }
        DBAttributeType.NUMBER -> {
            NumberAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                fractionLength = numberFractionLength,
                stepValue = numberStep,
                minValue = numberMinValue,
                maxValue = numberMaxValue,
                value = floatValue
            )
        }
        DBAttributeType.NUMBER_LIST -> {
            NumberListAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                list = numberList,
                value = floatValue
            )
        }
        DBAttributeType.STRING -> {
            StringAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                maxLength = stringMaxLength,
                value = stringValue
            )
        }
        DBAttributeType.ENUM -> {
            // toInt truncates the stored Double, so 3.0 gives valueId 3.
            EnumAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                map = AttributeTypeEntity.getEnumList(enumList, enumListTranslations, langCode),
                valueId = floatValue.toInt()
            )
        }
        DBAttributeType.DATE_TIME -> {
            DateTimeAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                isShowSeconds = dateTimeIsShowSeconds,
                value = (if (floatValue > 0) floatValue.toLong().epochSecondToLocalDateTime() else LocalDateTime.now())!!
            )
        }
        DBAttributeType.DATE -> {
            DateAttribute(
                id = id,
                remoteId = remoteAttributeId,
                name = this.getName(langCode),
                "",
                0,
                value = (if (floatValue > 0) floatValue.toLong().epochSecondToLocalDate() else LocalDate.now())!!
            )
        }
    }
}

/**
 * A null list gives an empty map, and entries with an empty language code or empty name are
 * skipped. When a language code repeats, the later entry wins, so
 * [("en","Color"),("ru",""),("en","Colour")] gives {en=Colour}.
 */
fun mapAttributeTranslations(list: List<AttributeRecordTranslation>?): Map<String, String> {
    val map = mutableMapOf<String, String>()
    list?.forEach { translation ->
        if (translation.langCode.isNotEmpty() && translation.name.isNotEmpty()) {
            map[translation.langCode] = translation.name
        }
    }

    return map
}

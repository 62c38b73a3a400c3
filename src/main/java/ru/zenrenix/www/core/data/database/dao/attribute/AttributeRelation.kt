/*
 * Converts a Room row that pairs an attribute with its type definition into a typed domain
 * Attribute. Room fills attributeEntity from the query's own columns and loads attributeTypeEntity
 * as the AttributeTypes row whose id equals attribute_type_id. toAttribute branches on the stored
 * type and combines that type's constraints with a value from the caller. Each branch reads only
 * the value parameters that suit it, and a default takes the place of any that are null.
 */
package ru.zenrenix.www.core.data.database.dao.attribute

import androidx.room.Embedded
import androidx.room.Relation
import java.time.LocalDate
import java.time.LocalDateTime

import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.domain.attributes.Attribute
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDate
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime

data class AttributeRelation (

    @Embedded
    val attributeEntity: AttributeEntity,

    @Relation(parentColumn = "attribute_type_id", entityColumn = "id")
    val attributeTypeEntity: AttributeTypeEntity

) {

    /**
     * langCode is used only for the name and enum label lookups. A call with no value arguments
     * builds each attribute in its default state.
     */
    fun toAttribute(
        langCode: String,
        booleanValue: Boolean? = null,
        stringValue: String? = null,
        floatValue: Float? = null,
        doubleValue: Double? = null
    ): Attribute {
        // The when is an expression with no else branch, so every DBAttributeType value needs a
        // branch here, and a newly added type will not compile until one exists.
        return when (attributeTypeEntity.type) {
            DBAttributeType.BOOLEAN -> {
                Attribute.BooleanAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    value = booleanValue ?: false
                )
            }
            DBAttributeType.STRING -> {
                Attribute.StringAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    maxLength = attributeTypeEntity.stringMaxLength,
                    value = stringValue ?: ""
                )
            }
            DBAttributeType.ENUM -> {
                // The keys of this map serve as value ids, and the labels are resolved for
                // langCode from the stored list and its translations.
                val enumList = AttributeTypeEntity.getEnumList(attributeTypeEntity.enumList, attributeTypeEntity.enumListTranslations, langCode)
                // The value id is the numeric argument truncated to Int, so doubleValue 3.7 gives
                // 3. With no value it falls back to the map's first key, and to 0 when the map is
                // empty.
                Attribute.EnumAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    map = enumList,
                    valueId = getDoubleValue(doubleValue, floatValue)?.toInt() ?: enumList.keys.firstOrNull() ?: 0
                )
            }
            // Only a missing value gets a default (0.0). A passed value is not clamped to minValue
            // and maxValue, nor rounded to stepValue.
            DBAttributeType.NUMBER -> {
                Attribute.NumberAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    fractionLength = attributeTypeEntity.numberFractionLength,
                    stepValue = attributeTypeEntity.numberStep,
                    minValue = attributeTypeEntity.numberMinValue,
                    maxValue = attributeTypeEntity.numberMaxValue,
                    value = getDoubleValue(doubleValue, floatValue) ?: 0.0
                )
            }
            DBAttributeType.NUMBER_LIST -> {
                val numberList = attributeTypeEntity.numberList
                // Example: with no value and numberList [5.0, 10.0], the value becomes 5.0. An
                // empty list gives 0.0. A passed value is kept even when it is not in the list.
                Attribute.NumberListAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    list = numberList,
                    value = getDoubleValue(doubleValue, floatValue) ?: numberList.firstOrNull() ?: 0.0
                )
            }
            // Unlike the numeric branches, both date branches read only doubleValue, truncated to
            // Long epoch seconds, and ignore floatValue. A missing value becomes the time at which
            // the conversion runs.
            DBAttributeType.DATE_TIME -> {
                Attribute.DateTimeAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    isShowSeconds = attributeTypeEntity.dateTimeIsShowSeconds,
                    value = doubleValue?.toLong()?.epochSecondToLocalDateTime() ?: LocalDateTime.now()
                )
            }
            // This branch handles epoch seconds the same way as DATE_TIME and defaults to today's
            // date.
            DBAttributeType.DATE -> {
                Attribute.DateAttribute(
                    id = attributeEntity.id,
                    remoteId = attributeEntity.remoteId,
                    name = attributeEntity.getName(langCode),
                    shortName = attributeEntity.shortName,
                    shortNameColor = attributeEntity.shortNameColor,
                    value = doubleValue?.toLong()?.epochSecondToLocalDate() ?: LocalDate.now()
                )
            }
        }
    }

}

// Prefers the double value, falling back to the float one
internal fun getDoubleValue(doubleValue: Double?, floatValue: Float?): Double? =
    doubleValue ?: floatValue?.toDouble()

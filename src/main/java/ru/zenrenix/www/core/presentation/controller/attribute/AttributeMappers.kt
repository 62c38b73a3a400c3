/*
 * Turns one server attribute response into two database rows. toAttributeTypeEntity builds the
 * type row from the type fields. toAttributeEntity builds the attribute row and links it to a type
 * row through the id the caller passes in. So the caller must know the type row's id before it
 * builds the attribute row.
 */
package ru.zenrenix.www.core.presentation.controller.attribute

import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeEnumValue
import ru.zenrenix.www.core.data.database.converter.attribute.DBAttributeType
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.data.network.attribute.AttributeResponse

/** The server's attribute as a row of the Attributes table, joined to its type row. */
fun AttributeResponse.toAttributeEntity(attributeTypeId: Long) = AttributeEntity(
    remoteId = id,
    name = name,
    sum = sum,
    percent = percent,
    shortName = shortName,
    shortNameColor = shortNameColor,
    isGlobal = isGlobal,
    isHidden = isHidden,
    typeId = attributeTypeId,
    nameTranslations = nameTranslations
)

/** The type part of the server's attribute as a row of the AttributeTypes table. */
fun AttributeResponse.toAttributeTypeEntity(): AttributeTypeEntity {
    // The list is converted once and the same values feed both mapEnumList and
    // mapEnumListTranslations, so both columns come from one list in the server's order.
    val enumValues = typeEnumList.map { DBAttributeEnumValue(it.name, it.nameTranslations, it.id) }
    // Matched by constant name; Enum.valueOf throws IllegalArgumentException when DBAttributeType
    // has no constant with that name.
    return AttributeTypeEntity(
        type = DBAttributeType.valueOf(type.name),
        numberFractionLength = typeNumberFractionLength,
        numberStep = typeNumberStep,
        numberMinValue = typeNumberMinValue,
        numberMaxValue = typeNumberMaxValue,
        numberList = typeNumberList,
        stringMaxLength = typeStringMaxLength,
        enumList = AttributeTypeEntity.mapEnumList(enumValues),
        dateTimeIsShowSeconds = typeDateTimeIsShowSeconds,
        enumListTranslations = AttributeTypeEntity.mapEnumListTranslations(enumValues)
    )
}

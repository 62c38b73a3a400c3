/*
 * Holds one row of the observeCurrentOrderAttributes join: the attribute definition, its type read
 * from the at_-prefixed columns, and the order's three stored values. toAttribute wraps definition
 * and type in an AttributeRelation and converts it for langCode with these values, passing null as
 * the fourth argument.
 */
package ru.zenrenix.www.core.data.database.dao.order

import androidx.room.Embedded
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeRelation
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeEntity
import ru.zenrenix.www.core.data.database.entity.attribute.AttributeTypeEntity
import ru.zenrenix.www.core.domain.attributes.Attribute

data class CurrentOrderAttributeRelation(
    @Embedded val attributeEntity: AttributeEntity,
    @Embedded(prefix = "at_") val attributeTypeEntity: AttributeTypeEntity,
    val booleanValue: Boolean,
    val stringValue: String,
    val doubleValue: Double
) {
    fun toAttribute(langCode: String): Attribute =
        AttributeRelation(
            attributeEntity = attributeEntity,
            attributeTypeEntity = attributeTypeEntity
        ).toAttribute(
            langCode,
            booleanValue,
            stringValue,
            null,
            doubleValue
        )
}

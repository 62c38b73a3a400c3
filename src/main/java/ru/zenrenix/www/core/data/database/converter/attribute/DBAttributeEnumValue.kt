package ru.zenrenix.www.core.data.database.converter.attribute

/**
 * One choice of an enum attribute: its name, the name's translations by language code, and the id
 * that is stored as the attribute's value.
 */
data class DBAttributeEnumValue(
    val name: String,
    val translations: Map<String, String>,
    val valueId: Int
)

/*
 * One attribute value: its id and name, an optional numeric range, and translated names.
 */
package ru.zenrenix.www.core.data.network.attribute

data class AttributeEnumResponse(
    val id: Int,
    val name: String,
    val minValue: Float = 0f,
    val maxValue: Float = 0f,
    val nameTranslations: Map<String, String> = mapOf()
)

/*
 * Serializable attribute value with an index, text, string-keyed translations, sum and percent,
 * all of them defaulted.
 */
package ru.zenrenix.www.core.presentation.taximeter

import java.io.Serializable

data class AttributeField(
    val attrIndex: Int = 0,
    val strValue: String = "",
    val strValueTranslations: Map<String, String> = mapOf(),
    val sum: Float = 0.0f,
    val percent: Float = 0.0f
) : Serializable

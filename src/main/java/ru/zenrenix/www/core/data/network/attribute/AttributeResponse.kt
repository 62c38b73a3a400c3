/*
 * Carries one attribute from a network response: its id, name and per-key name translations, two
 * float figures and display flags, plus a type value with settings grouped under typeNumber,
 * typeString, typeEnum and typeDateTime prefixes.
 */
package ru.zenrenix.www.core.data.network.attribute

/**
 * Only id, name, sum and percent lack defaults, so every other field falls back to false, zero,
 * empty or BOOLEAN when omitted.
 */
data class AttributeResponse(
    val id: Int,
    val name: String,
    val nameTranslations: Map<String, String> = mapOf(),
    val sum: Float,
    val percent: Float,
    val shortName: String = "",
    val shortNameColor: Int = 0,
    val isGlobal: Boolean = false,
    val isHidden: Boolean = false,
    val type: AttributeTypeResponse = AttributeTypeResponse.BOOLEAN,
    val typeNumberFractionLength: Int = 0,
    val typeNumberStep: Double = 0.0,
    val typeNumberMinValue: Double = 0.0,
    val typeNumberMaxValue: Double = 0.0,
    val typeNumberList: List<Double> = listOf(),
    val typeStringMaxLength: Int = 0,
    val typeEnumList: List<AttributeEnumResponse> = listOf(),
    val typeDateTimeIsShowSeconds: Boolean = false,
    val isRequired: Boolean = false,
    val isReadOnly: Boolean = false,
    val selectedIndex: Int = 0
)

package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

/**
 * One attribute of the candidate's worksheet as the server describes it: its scope ("driver",
 * "car"), its name and translations, and the kind and default of its value. Every field has a
 * default, so Gson builds it through the no-arg constructor and a missing key keeps its default.
 */
data class CandidateAttribute(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("attributes")
    val attributeRecord: AttributeRecord = AttributeRecord()
)

data class AttributeRecord(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("scopes")
    val scopes: List<String> = emptyList(),
    /** A city's name in the settings' city list. */
    @SerializedName("default_value")
    val defaultValue: String? = null,
    @SerializedName("translations")
    val translations: List<AttributeRecordTranslation>? = null,
    /** null for an attribute whose value the server does not describe; such attributes are not stored. */
    @SerializedName("value")
    val value: AttributeRecordValue? = null
)

data class AttributeRecordValue(
    @SerializedName("type")
    val type: AttributeRecordValueTypeResponse = AttributeRecordValueTypeResponse.STRING,
    @SerializedName("default_value")
    val defaultValue: String = "",
    @SerializedName("fraction_length")
    val numberFractionLength: Int = 0,
    @SerializedName("step")
    val numberStep: Double = 0.0,
    @SerializedName("min_value")
    val numberMinValue: Double = 0.0,
    @SerializedName("max_value")
    val numberMaxValue: Double = 0.0,
    @SerializedName("number_list")
    val numberList: List<Double> = emptyList(),
    @SerializedName("max_length")
    val stringMaxLength: Int = 0,
    @SerializedName("enum_list")
    val enumList: List<AttributeRecordEnumValue> = emptyList(),
    @SerializedName("is_show_seconds")
    val dateIsShowSeconds: Boolean = false
)

enum class AttributeRecordValueTypeResponse {
    @SerializedName("boolean")
    BOOLEAN,
    @SerializedName("number")
    NUMBER,
    @SerializedName("number_list")
    NUMBER_LIST,
    @SerializedName("string")
    STRING,
    @SerializedName("enum")
    ENUM,
    @SerializedName("date")
    DATE,
    @SerializedName("date_time")
    DATE_TIME
}

data class AttributeRecordEnumValue(
    @SerializedName("value_id")
    val valueId: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("translations")
    val translations: List<AttributeRecordTranslation>? = null
)

data class AttributeRecordTranslation(
    @SerializedName("lang_code")
    val langCode: String = "",
    @SerializedName("name")
    val name: String = ""
)

package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

/**
 * A value the candidate gave to one attribute, sent with the worksheet under
 * driver_attribute_values / car_attribute_values as {"id": ..., "value": ...}.
 */
sealed class CandidateAttributeValue {

    data class CandidateBooleanAttributeValue(
        @SerializedName("id") val id: Int,
        @SerializedName("value") val value: Boolean
    ) : CandidateAttributeValue()

    data class CandidateNumberAttributeValue(
        @SerializedName("id") val id: Int,
        @SerializedName("value") val value: Double
    ) : CandidateAttributeValue()

    data class CandidateStringAttributeValue(
        @SerializedName("id") val id: Int,
        @SerializedName("value") val value: String?
    ) : CandidateAttributeValue()

    /** Epoch seconds. */
    data class CandidateDateAttributeValue(
        @SerializedName("id") val id: Int,
        @SerializedName("value") val value: Long
    ) : CandidateAttributeValue()
}

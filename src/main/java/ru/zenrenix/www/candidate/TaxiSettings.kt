/*
 * Holds taxi service settings that Gson reads from JSON. Each property is mapped from a snake_case
 * key through @SerializedName, so Kotlin names may differ from the keys, as dispPhone does from
 * dispatcher_phone. Only currency is declared nullable.
 */
package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

data class TaxiSettings(
    @SerializedName("currency_name")
    val currency: String?,

    @SerializedName("use_driver_referral_system")
    val useReferralSystem: Boolean,

    @SerializedName("driver_referral_sum")
    val driverReferralSum: Float,

    @SerializedName("driver_referral_priority")
    val driverReferralPriority: Int,

    @SerializedName("driver_referral_priority_time")
    val driverReferralPriorityTime: Int,

    @SerializedName("dispatcher_phone")
    val dispPhone: String,

    @SerializedName("cities")
    val cities: List<String>,

    @SerializedName("required_fields")
    val candidateRequiredFields: List<String>,

    @SerializedName("manual")
    val manual: String,

    @SerializedName("max_photo_size")
    val maxPhotoSize: Float
)

/*
 * Holds one candidate's personal, document, contact and car details, plus two lists of attribute
 * values, as an immutable record that Gson fills from JSON. Every property has a default, so
 * Kotlin also emits a no-argument constructor, and keys absent from the JSON keep those defaults.
 */
package ru.zenrenix.www.candidate

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their keys, such as fullName from name, carMark from brand
 * and gosNumber from plate. inn, carId, driverId and photoCount carry no annotation, so Gson
 * matches them by property name.
 */
data class CandidateData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("city")
    val city: String = "",
    @SerializedName("name")
    val fullName: String = "",
    @SerializedName("birthday")
    val birthdate: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("passport")
    val passport: String = "",
    @SerializedName("driver_license")
    val driver_license: String = "",
    @SerializedName("driver_license_type")
    val driver_license_type: String = "",
    @SerializedName("driver_license_expire_date")
    val driver_license_expire_date: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("brand")
    val carMark: String = "",
    @SerializedName("color")
    val carColor: String = "",
    @SerializedName("model")
    val carModel: String = "",
    @SerializedName("plate")
    val gosNumber: String = "",
    @SerializedName("production_year")
    val productionYear: Int = 0,
    @SerializedName("referral_code")
    val referralCode: String = "",
    val inn: String = "",
    @SerializedName("insurance_number")
    val insuranceNumber: String = "",

    @SerializedName("driver_attribute_values")
    val driverAttributes: List<CandidateAttributeValue> = emptyList(),
    @SerializedName("car_attribute_values")
    val carAttributeValues: List<CandidateAttributeValue> = emptyList(),

    val carId: Long = 0,
    val driverId: Long = 0,
    val photoCount: Int = 0
)

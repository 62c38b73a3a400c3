package ru.zenrenix.www.candidate

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** The worksheet sent to create a candidate: its fields, attribute values and links. */
data class NewCandidateSend(
    @SerializedName("id")
    val id: Int,
    @SerializedName("attributes")
    val data: JsonObject,
    @SerializedName("relationships")
    val relationships: CandidateRelationships
)

data class CandidateRelationships(
    @SerializedName("car_attribute_values")
    val carAttributeValues: DataResponse<List<CandidateAttribute>>,
    @SerializedName("driver_attribute_values")
    val driverAttributeValues: DataResponse<List<CandidateAttribute>>,
    @SerializedName("partner")
    val partner: DataResponse<CandidatePartnerSend>? = null,
    @SerializedName("crew_group")
    val crewGroup: DataResponse<CandidateCrewGroup>? = null
)

data class CandidateCrewGroup(
    @SerializedName("id")
    val number: Int
)

data class CandidatePartnerSend(
    @SerializedName("id")
    val partnerId: Int
)

/**
 * The candidate as the server keeps it; newDriver holds its attributes (auth_token, state,
 * is_deleted, rejection_reason, password, password_new, driver_id) as raw JSON.
 */
data class NewCandidateResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("attributes")
    val newDriver: JsonObject = JsonObject()
)

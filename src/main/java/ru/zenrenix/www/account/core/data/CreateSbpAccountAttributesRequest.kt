/*
 * Attributes of a new SBP or payment account. Every field is required, and Gson names are given
 * where they differ from the Kotlin names.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class CreateSbpAccountAttributesRequest(
    @SerializedName("phone_number") val phoneNumber: String,
    val email: String,
    @SerializedName("crew_id") val crewId: String,
    @SerializedName("group_id") val groupId: Int
)

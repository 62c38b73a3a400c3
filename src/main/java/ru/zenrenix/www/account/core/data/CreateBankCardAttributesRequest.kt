package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

/**
 * A card for replenishment or withdrawal goes with the driver's contacts and its details (group_id is
 * the operation type); a safe-deal card only with its operation_type, its details entered in the
 * gate's web form.
 */
data class CreateBankCardAttributesRequest(
    @SerializedName("phone_number") val phoneNumber: String? = null,
    val email: String? = null,
    @SerializedName("crew_id") val crewId: String,
    @SerializedName("group_id") val groupId: Int? = null,
    @SerializedName("operation_type") val operationType: Int? = null,
    val pan: String? = null,
    @SerializedName("card_owner") val cardOwner: String? = null,
    @SerializedName("card_expiry") val cardExpiry: String? = null,
    @SerializedName("secure_code") val secureCode: String? = null
)

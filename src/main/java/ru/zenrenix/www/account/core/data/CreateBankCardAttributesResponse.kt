/*
 * Holds the JSON attributes returned after a bank card is created; confirmationType is nullable,
 * so callers must handle its absence.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class CreateBankCardAttributesResponse(
    @SerializedName("confirmation") val confirmationType: ConfirmationTypeResponse?,
    @SerializedName("authorization_path") val authorizationPath: String,
    @SerializedName("authorized") val isAuthorized: Boolean
)

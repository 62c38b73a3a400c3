/*
 * Confirmation type and path of a reply; both are nullable, so either may be absent.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class ReplenishAccountMetaResponse(
    @SerializedName("confirmation_type") val confirmationType: ConfirmationTypeResponse?,
    @SerializedName("confirmation_path") val confirmationPath: String?
)

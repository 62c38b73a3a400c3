/*
 * Carries the code, sent as JSON under the confirmation_code key.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class FinishCreateBankCardAttributesRequest(
    @SerializedName("confirmation_code") val confirmationCode: String
)

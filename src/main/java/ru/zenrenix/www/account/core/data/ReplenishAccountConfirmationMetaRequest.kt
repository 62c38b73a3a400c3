/*
 * Meta object holding the code, sent under the confirmation_code key.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class ReplenishAccountConfirmationMetaRequest(
    @SerializedName("confirmation_code") val code: String
)

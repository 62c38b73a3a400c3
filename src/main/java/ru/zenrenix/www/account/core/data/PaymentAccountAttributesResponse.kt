/*
 * Carries a payment account's enabled flag and the income types listed under "income_to".
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class PaymentAccountAttributesResponse(
    @SerializedName("enabled")
    val isEnabled: Boolean,
    @SerializedName("income_to")
    val paymentType: List<PaymentAccountType>,
)

/*
 * Attributes of a replenish response: the card id, the payment status decoded through
 * PaymentStatusResponse, and an optional failure reason.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class ReplenishAccountAttributesResponse(
    @SerializedName("card_id")
    val cardId: String,
    @SerializedName("status")
    val paymentStatus: PaymentStatusResponse,
    @SerializedName("failed_reason")
    val failedReason: String?,
)

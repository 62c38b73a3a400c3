/*
 * Lets Gson decode a payment's wire status string into a constant. Each constant then maps
 * one-to-one onto the domain PaymentStatus.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

import ru.zenrenix.www.account.core.domain.PaymentStatus

enum class PaymentStatusResponse {
    @SerializedName("created")
    CREATED,

    @SerializedName("pending")
    PENDING,

    @SerializedName("waiting_confirm")
    WAITING_CONFIRM,

    @SerializedName("success")
    SUCCESS,

    @SerializedName("failed")
    FAILED,

    @SerializedName("cancelled")
    CANCELLED;

    /**
     * The when has no else branch and must cover every constant, so a new constant fails
     * compilation until it is mapped here.
     */
    fun toPaymentStatus(): PaymentStatus = when (this) {
        CREATED -> PaymentStatus.CREATED
        PENDING -> PaymentStatus.PENDING
        WAITING_CONFIRM -> PaymentStatus.WAITING_CONFIRM
        SUCCESS -> PaymentStatus.SUCCESS
        FAILED -> PaymentStatus.FAILED
        CANCELLED -> PaymentStatus.CANCELLED
    }
}

/*
 * Holds one bank card's JSON attributes; GetBankCardsDataResponse supplies defaults for the
 * nullable brand, paymentSystem and isSbp.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class GetBankCardsAttributesResponse(
    val number: String,
    val brand: BankCardBrandResponse?,
    @SerializedName("authorized") val isAuthorized: Boolean,
    @SerializedName("payment_system") val paymentSystem: PaymentSystemResponse?,
    @SerializedName("owner_type") val operationType: BankCardOperationTypeResponse,
    @SerializedName("selected_for_direct_payment") val isUsedForDirectPayment: Boolean,
    @SerializedName("is_sbp") val isSbp: Boolean?
)

/*
 * Holds pay gate settings read from JSON; every field is nullable, so each must be checked or
 * given a default before use.
 */
package ru.zenrenix.www.account.core.data

import com.google.gson.annotations.SerializedName

data class GetPayGateSettingsAttributesResponse(
    @SerializedName("payment_system") val paymentSystem: PaymentSystemResponse?,
    @SerializedName("payment_currency") val paymentCurrency: String?,
    @SerializedName("register_card_type") val registerCardType: ConfirmationTypeResponse?,
    @SerializedName("payment_use_agreement") val paymentUseAgreement: Boolean?,
    @SerializedName("payment_agreement_name") val paymentAgreementName: String?,
    @SerializedName("sbp_enable") val isSbpEnabled: Boolean?,
    @SerializedName("hide_acquiring") val hideBankCards: Boolean?
)

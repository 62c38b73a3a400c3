/*
 * Converts the pay-gate settings payload into the domain PayGateSettings. It replaces every absent
 * field with a fixed default, so callers get no nulls.
 */
package ru.zenrenix.www.account.core.data

import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.account.core.domain.PaymentSystem

data class GetPayGateSettingsResponse(
    val data: GetPayGateSettingsDataResponse
) {

    /**
     * Absent values become defaults: empty strings for the currency and agreement name, false for
     * the three flags, PaymentSystem.OTHER for the payment system, and ConfirmationType.WEB_FORM
     * for the card registration type.
     */
    fun toPayGateSettings(): PayGateSettings = PayGateSettings(
        currency = data.attributes.paymentCurrency.orEmpty(),
        paymentSystem = data.attributes.paymentSystem
            ?.toPaymentSystem()
            ?: PaymentSystem.OTHER,
        isUseAgreement = data.attributes.paymentUseAgreement ?: false,
        agreementName = data.attributes.paymentAgreementName.orEmpty(),
        confirmationType = data.attributes.registerCardType
            ?.toConfirmationType()
            ?: ConfirmationType.WEB_FORM,
        isSbpEnabled = data.attributes.isSbpEnabled ?: false,
        hideBankCards = data.attributes.hideBankCards ?: false
    )
}

/*
 * Pairs a card id with its JSON attributes and converts both into the domain BankCard.
 */
package ru.zenrenix.www.account.core.data

import ru.zenrenix.www.account.core.domain.BankCard
import ru.zenrenix.www.account.core.domain.BankCardBrand
import ru.zenrenix.www.account.core.domain.PaymentSystem

data class GetBankCardsDataResponse(
    val id: String,
    val attributes: GetBankCardsAttributesResponse
) {
    fun toBankCard(): BankCard {
        // A null brand becomes BankCardBrand.OTHER, and a null payment system likewise becomes
        // PaymentSystem.OTHER.
        val brand = attributes.brand?.toBankCardBrand() ?: BankCardBrand.OTHER
        val paymentSystem = attributes.paymentSystem?.toPaymentSystem() ?: PaymentSystem.OTHER

        // The arguments are positional, so their order must match BankCard's constructor; a null
        // isSbp becomes false.
        return BankCard(
            id,
            attributes.number,
            brand,
            paymentSystem,
            attributes.isAuthorized,
            attributes.isUsedForDirectPayment,
            attributes.isSbp ?: false
        )
    }
}

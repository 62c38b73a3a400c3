/*
 * Server side of binding a card: pay gate settings and the agreement text, creating a card or an
 * SBP account from the form, and finishing with the confirmation sum. All three create calls
 * answer with CreateBankCardResult.
 */
package ru.zenrenix.www.account.addbankcard.domain

import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.CreateBankCardResult
import ru.zenrenix.www.account.core.domain.PayGateSettings

interface AddBankCardRepository {
    fun getPayGateSettings(): Single<PayGateSettings>
    fun getAgreementText(): Single<String>
    fun createBankCard(
        phone: String,
        email: String,
        cardNumber: String,
        cardOwner: String,
        cardExpiryDate: String,
        cardCvv: String
    ): Single<CreateBankCardResult>
    fun createSbpAccount(phone: String, email: String): Single<CreateBankCardResult>
    fun finishCreateBankCard(bankCardId: String, sum: Float): Single<CreateBankCardResult>
}

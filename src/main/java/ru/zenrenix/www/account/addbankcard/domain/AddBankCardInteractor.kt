/*
 * Contract for the card form's logic. The masked fields' setters also take whether the mask is
 * filled, while the owner's name takes only text. addBankCard and setConfirmationBySum report only
 * success or failure.
 */
package ru.zenrenix.www.account.addbankcard.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.Interactor

interface AddBankCardInteractor : Interactor<AddBankCardState> {
    fun getPayGateSettings(): Single<PayGateSettings>
    fun setPhone(phone: String, isMaskFilled: Boolean)
    fun setEmail(email: String, isMaskFilled: Boolean)
    fun setCardNumber(cardNumber: String, isMaskFilled: Boolean)
    fun setCardOwner(cardOwner: String)
    fun setCardExpiryDate(cardExpiryDate: String, isMaskFilled: Boolean)
    fun setCardCvv(cardCvv: String, isMaskFilled: Boolean)
    fun setAgreementAccept(isAgreementAccept: Boolean)
    fun getAgreementText(): Single<String>
    fun addBankCard(): Completable
    fun setConfirmationBySum(sum: Float): Completable
}

/*
 * Holds the add-card form as one immutable AddBankCardState and validates it field by field: each
 * setter copies the state with the new value, adds or removes that field's AddBankCardError, then
 * calls updateIsAddBankCardEnabled to recompute whether submission is allowed. Pay gate settings
 * and the agreement text are loaded through the repository and kept in state, and the settings
 * must arrive before the button can be enabled. addBankCard submits either an SBP account or full
 * card data, depending on isSbp, and stores the result that setConfirmationBySum later needs to
 * confirm the card by a sum.
 */
package ru.zenrenix.www.account.addbankcard.domain

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.account.core.domain.PayGateSettings
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.presentation.utils.isLuhnValid

class AddBankCardModel @Inject constructor(
    rxSchedulers: RxSchedulers,
    @AddBankCardDomainModule.AddBankCardIsSbp isSbp: Boolean,
    private val repository: AddBankCardRepository
) : BaseModel<AddBankCardState>(
    startState = AddBankCardState(isSbp = isSbp),
    schedulers = rxSchedulers
),
    AddBankCardInteractor {

    /**
     * The enabled flag depends on payGateSettings being present, so it is recomputed once the
     * settings are stored.
     */
    override fun getPayGateSettings(): Single<PayGateSettings> {
        return repository.getPayGateSettings()
            .ioToMain()
            .doOnSuccess { payGateSettings ->
                updateState(state.copy(payGateSettings = Optional.of(payGateSettings)))
                updateIsAddBankCardEnabled()
            }
    }

    override fun setPhone(phone: String, isMaskFilled: Boolean) {
        val currentState = state
        updateState(
            currentState.copy(
                phone = phone,
                errors = if (!isMaskFilled) {
                    // Only the mask decides the phone error; emptiness is checked separately in
                    // updateIsAddBankCardEnabled.
                    currentState.errors + AddBankCardError.PHONE
                } else {
                    currentState.errors - AddBankCardError.PHONE
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setEmail(email: String, isMaskFilled: Boolean) {
        val currentState = state
        // Email is optional: an empty value clears the error, and only a non-empty value with an
        // unfilled mask marks it invalid.
        updateState(
            currentState.copy(
                email = email,
                errors = if (!isMaskFilled && email.length > 0) {
                    currentState.errors + AddBankCardError.EMAIL
                } else {
                    currentState.errors - AddBankCardError.EMAIL
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setCardNumber(cardNumber: String, isMaskFilled: Boolean) {
        val currentState = state
        // The number must both fill the mask and pass the Luhn checksum; anything else sets the
        // error.
        updateState(
            currentState.copy(
                cardNumber = cardNumber,
                errors = if (isMaskFilled && isLuhnValid(cardNumber)) {
                    currentState.errors - AddBankCardError.CARD_NUMBER
                } else {
                    currentState.errors + AddBankCardError.CARD_NUMBER
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setCardOwner(cardOwner: String) {
        val currentState = state
        // A blank owner, for example spaces only, counts as an error.
        updateState(
            currentState.copy(
                cardOwner = cardOwner,
                errors = if (cardOwner.isNotBlank()) {
                    currentState.errors - AddBankCardError.CARD_OWNER
                } else {
                    currentState.errors + AddBankCardError.CARD_OWNER
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setCardExpiryDate(cardExpiryDate: String, isMaskFilled: Boolean) {
        // The date is read as month/year around the first slash; without a slash both halves are
        // the whole string, so "1225" gives month 1225 and fails.
        val cardExpiryMonth = cardExpiryDate.substringBefore("/").toIntOrNull()
        val cardExpiryYear = cardExpiryDate.substringAfter("/").toIntOrNull()
        val currentState = state
        // Validity needs a filled mask, a month from 1 to 12 and a year above 0: "12/25" passes,
        // while "13/25" and "00/25" fail.
        updateState(
            currentState.copy(
                cardExpiryDate = cardExpiryDate,
                errors = if (isMaskFilled &&
                    cardExpiryMonth != null && cardExpiryMonth > 0 && cardExpiryMonth <= 12 &&
                    cardExpiryYear != null && cardExpiryYear > 0
                ) {
                    currentState.errors - AddBankCardError.CARD_EXPIRY_DATE
                } else {
                    currentState.errors + AddBankCardError.CARD_EXPIRY_DATE
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setCardCvv(cardCvv: String, isMaskFilled: Boolean) {
        val currentState = state
        // CVV validity depends only on the mask being filled.
        updateState(
            currentState.copy(
                cardCvv = cardCvv,
                errors = if (!isMaskFilled) {
                    currentState.errors + AddBankCardError.CARD_CVV
                } else {
                    currentState.errors - AddBankCardError.CARD_CVV
                },
            )
        )
        updateIsAddBankCardEnabled()
    }

    override fun setAgreementAccept(isAgreementAccept: Boolean) {
        updateState(state.copy(isAgreementAccept = isAgreementAccept))
        updateIsAddBankCardEnabled()
    }

    override fun getAgreementText(): Single<String> {
        val currentState = state
        // A non-empty cached text is returned without a network call; otherwise the text is
        // fetched and cached on success.
        return if (currentState.agreementText.isNotEmpty()) {
            Single.fromCallable { currentState.agreementText }
        } else {
            repository.getAgreementText()
                .ioToMain()
                .doOnSuccess { agreementText ->
                    updateState(state.copy(agreementText = agreementText))
                }
        }
    }

    override fun addBankCard(): Completable {
        // Disabling first blocks a second submit while the request runs; success recomputes the
        // flag.
        updateState(state.copy(isAddBankCardEnabled = false))
        // Snapshot of the form values that are submitted.
        val currentState = state
        return (
            if (currentState.isSbp) {
                // SBP creation sends only phone and email, and the card fields in state are
                // ignored for it.
                repository.createSbpAccount(
                    currentState.phone,
                    currentState.email
                )
            } else {
                repository.createBankCard(
                    currentState.phone,
                    currentState.email,
                    currentState.cardNumber,
                    currentState.cardOwner,
                    currentState.cardExpiryDate,
                    currentState.cardCvv
                )
            }
            )
            .ioToMain()
            .doOnSuccess { result ->
                updateState(
                    state.copy(
                        createBankCardResult = Optional.ofNullable(result)
                    )
                )
                // The result is kept in state as an Optional so that setConfirmationBySum can read
                // its id.
                updateIsAddBankCardEnabled()
            }
            .ignoreElement()
    }

    /**
     * Requires a stored create result: if addBankCard has not succeeded, get() on the empty
     * Optional throws NoSuchElementException. Unlike the other calls, this one only subscribes on
     * the io scheduler and leaves state untouched.
     */
    override fun setConfirmationBySum(sum: Float): Completable =
        repository.finishCreateBankCard(state.createBankCardResult.get().id, sum)
            .subscribeOn(schedulers.io())
            .ignoreElement()

    /**
     * Enabling needs a non-empty phone with no phone error, no email error, loaded settings, and
     * an accepted agreement when the settings require one. Under WEB_FORM confirmation the card
     * fields are not needed; otherwise all four must be non-empty and error-free. Example: a
     * filled phone plus settings with WEB_FORM and no agreement gives true even with empty card
     * fields.
     */
    private fun updateIsAddBankCardEnabled() = with(state) {
        updateState(
            copy(
                isAddBankCardEnabled = phone.isNotEmpty() &&
                    !errors.contains(AddBankCardError.PHONE) &&
                    !errors.contains(AddBankCardError.EMAIL) &&
                    payGateSettings.isPresent &&
                    (
                        payGateSettings.get().confirmationType == ConfirmationType.WEB_FORM ||
                            cardNumber.isNotEmpty() &&
                            !errors.contains(AddBankCardError.CARD_NUMBER) &&
                            cardOwner.isNotEmpty() &&
                            !errors.contains(AddBankCardError.CARD_OWNER) &&
                            cardExpiryDate.isNotEmpty() &&
                            !errors.contains(AddBankCardError.CARD_EXPIRY_DATE) &&
                            cardCvv.isNotEmpty() &&
                            !errors.contains(AddBankCardError.CARD_CVV)
                        ) &&
                    (if (payGateSettings.get().isUseAgreement) isAgreementAccept else true)
            )
        )
    }
}

/*
 * Turns the card form's input into interactor calls and renders the interactor's state on
 * AddBankCardView. On first attach it subscribes renderers and then asks for the pay gate
 * settings. Each field change sends the text together with a validity flag computed here. Every
 * request is tied to the presenter's lifetime and sends its failures to showError.
 */
package ru.zenrenix.www.account.addbankcard.presentation

import io.reactivex.Completable
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardInteractor
import ru.zenrenix.www.account.addbankcard.domain.AddBankCardState
import ru.zenrenix.www.account.core.domain.ConfirmationType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter

/**
 * The card form: the pay gate's settings tell whether the card's own fields are asked (not when
 * the bank's web form takes them) and whether the agreement is; a bound card is confirmed in the
 * web form or by the sum held on it. A field counts as filled when it has its mask's length.
 */
@InjectViewState
class AddBankCardPresenter @Inject constructor(interactor: AddBankCardInteractor) :
    BasePresenter<AddBankCardState, AddBankCardView, AddBankCardInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Renders only once settings are present. Card fields are shown unless the account is SBP
        // or the gate confirms by web form; for example, isSbp false with AMOUNT shows them.
        mapStateToRender({ it.payGateSettings }, { it.isSbp }) { (settings, isSbp) ->
            settings.ifPresent { viewState.renderForm(!isSbp && it.confirmationType != ConfirmationType.WEB_FORM, it.isUseAgreement) }
        }
        mapStateToRender({ it.errors }) { viewState.renderErrors(it) }
        mapStateToRender({ it.isAddBankCardEnabled }) { viewState.renderButtonAdd(it) }
        request(interactor.getPayGateSettings().ignoreElement())
    }

    /**
     * Only digits are counted, so "+7 (999) 000-00-00" has 11 and is valid.
     */
    fun onPhoneChanged(text: String) = interactor.setPhone(text, text.count(Char::isDigit) == 11)

    fun onEmailChanged(text: String) = interactor.setEmail(text, Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(text))

    /**
     * Only the digits are stored, and 16 to 19 of them count as valid.
     */
    fun onCardNumberChanged(text: String) = interactor.setCardNumber(text.filter(Char::isDigit), text.count(Char::isDigit) in 16..19)

    fun onCardOwnerChanged(text: String) = interactor.setCardOwner(text)

    fun onCardExpiryDateChanged(text: String) = interactor.setCardExpiryDate(text, Regex("\\d{2}/\\d{2}").matches(text))

    fun onCardCvvChanged(text: String) = interactor.setCardCvv(text, Regex("\\d{3}").matches(text))

    fun onAgreementChecked(isChecked: Boolean) = interactor.setAgreementAccept(isChecked)

    fun onAgreementClick() {
        disposeOnDestroy(interactor.getAgreementText().subscribe(viewState::showAgreement, ::showError))
    }

    fun onAddClick() {
        request(interactor.addBankCard()) {
            // This relies on addBankCard having stored a result in the state before completing.
            val result = interactor.getState().createBankCardResult.get()
            when {
                result.isAuthorized -> viewState.closeWithResult()
                result.type == ConfirmationType.AMOUNT -> viewState.showConfirmationBySum()
                else -> viewState.showWebConfirmation(result.url)
            }
        }
    }

    fun onWebConfirmationResult() = viewState.closeWithResult()

    fun onConfirmBySumClick(text: String) {
        // A comma becomes the decimal point, so "12,50" sends 12.5; text that still fails to parse
        // sends no request.
        text.replace(',', '.').toFloatOrNull()?.let { sum -> request(interactor.setConfirmationBySum(sum)) { viewState.closeWithResult() } }
    }

    /**
     * Success runs onComplete, which does nothing by default.
     */
    private fun request(completable: Completable, onComplete: () -> Unit = {}) {
        disposeOnDestroy(completable.subscribe(onComplete, ::showError))
    }

    private fun showError(error: Throwable) {
        LogUtils.error(error)
        // An error without a message is only logged.
        error.message?.let { viewState.showMessage(it) }
    }
}

/*
 * Drives the safe-deal screen from SafeDealInteractor: on first attach it fetches the pay gate
 * settings and the cards, and renders the card rows plus a description row from the state. Adding
 * a card runs settings, then the agreement if the settings ask for it, then card creation, whose
 * URL the view opens for web confirmation; success there triggers a card refetch with isCardAdded
 * true. Each user request shows the progress dialog until it ends and reports failures through
 * showMessage.
 */
package ru.zenrenix.www.account.safedeal.presentation

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.core.presentation.adapter.bankCardItems
import ru.zenrenix.www.account.safedeal.domain.SafeDealInteractor
import ru.zenrenix.www.account.safedeal.domain.SafeDealState
import ru.zenrenix.www.account.safedeal.presentation.adapter.SafeDealDescriptionItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * The card the safe deal pays to: the driver picks one of the cards, binds a new one (after
 * accepting the agreement where the pay gate asks for it) or removes one.
 */
@InjectViewState
class SafeDealPresenter @Inject constructor(interactor: SafeDealInteractor) :
    BasePresenter<SafeDealState, SafeDealView, SafeDealInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The description row always follows the card rows, even when there are no cards.
        mapStateToRender({ it.bankCards }, { it.currentBankCard }) { (cards, currentCard) ->
            val items = mutableListOf<BaseListItem>()
            items.addAll(bankCardItems(cards, currentCard))
            items.add(SafeDealDescriptionItem())
            viewState.renderList(items)
        }

        // Results reach the view through the state, so both subscribers here only log errors.
        disposeOnDestroy(
            interactor.getPayGateSettings().subscribe({}, LogUtils::error),
            interactor.getBankCards(false).subscribe({}, LogUtils::error)
        )
    }

    /**
     * With the agreement required, it is shown for acceptance first; otherwise binding starts.
     */
    fun addBankCardClick() {
        // Settings fetched once are reused; otherwise they are fetched first, and because
        // getPayGateSettings stores them in state in doOnSuccess before this subscriber runs,
        // addBankCard then finds them present.
        if (interactor.getState().payGateSettings.isPresent) {
            addBankCard()
        } else {
            viewState.showProgressDialog()
            disposeOnDestroy(
                interactor.getPayGateSettings()
                    .subscribe({
                        viewState.hideProgressDialog()
                        addBankCard()
                    }, {
                        viewState.hideProgressDialog()
                        showError(it)
                    })
            )
        }
    }

    private fun addBankCard() {
        val settings = interactor.getState().payGateSettings
        // Without settings, or with isUseAgreement false, binding starts at once; with it true the
        // agreement text is shown and binding waits for onAcceptAgreementDialogResult.
        if (settings.isPresent && settings.get().isUseAgreement) {
            request(interactor.getAgreementText()) { viewState.showAgreementDialog(it) }
        } else {
            createBankCard()
        }
    }

    fun bankCardClick(bankCardId: String) {
        request(interactor.setCurrentBankCard(bankCardId))
    }

    fun bankCardRemoveClick(bankCardId: String) {
        viewState.showRemoveBankCardDialog(bankCardId)
    }

    fun onAcceptAgreementDialogResult() {
        createBankCard()
    }

    fun onAgreementHyperLinkCLick() {
        request(interactor.getAgreementText()) { viewState.showAgreement(it) }
    }

    fun onAddBankCardWebConfirmationSuccess() {
        // true tells the repository that this list follows a newly bound card; the state update is
        // the only result needed.
        request(interactor.getBankCards(true)) {}
    }

    fun onRemoveBankCardSDialogResult(bankCardId: String) {
        request(interactor.removeBankCard(bankCardId))
    }

    private fun createBankCard() {
        request(interactor.createBankCard()) { viewState.showAddBankCardWebConfirmation(it.url) }
    }

    /**
     * The progress dialog is shown before subscribing and hidden in doFinally, so it closes on
     * success, error and disposal alike.
     */
    private fun <T : Any> request(single: Single<T>, onSuccess: (T) -> Unit) {
        viewState.showProgressDialog()
        disposeOnDestroy(
            single.doFinally { viewState.hideProgressDialog() }
                .subscribe(onSuccess) { showError(it) }
        )
    }

    private fun request(completable: Completable) {
        viewState.showProgressDialog()
        disposeOnDestroy(
            completable.doFinally { viewState.hideProgressDialog() }
                .subscribe({}, { showError(it) })
        )
    }

    /**
     * Every failure is logged; a message is shown only when the throwable carries one.
     */
    private fun showError(error: Throwable) {
        LogUtils.error(error)
        error.message?.let { viewState.showMessage(it) }
    }
}

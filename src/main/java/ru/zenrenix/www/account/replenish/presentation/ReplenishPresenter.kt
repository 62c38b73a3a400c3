/*
 * Binds ReplenishState to three renders and, when the view first attaches, starts three
 * independent loads: pay-gate settings, replenish settings and bank cards, each of which only logs
 * its error. Taps are forwarded to the interactor. The payment's result decides between opening
 * the web confirmation and showing a status, and closing the web form triggers a fresh status
 * read.
 */
package ru.zenrenix.www.account.replenish.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.core.presentation.adapter.bankCardItems
import ru.zenrenix.www.account.core.presentation.adapter.BankCardPaymentType
import ru.zenrenix.www.account.core.presentation.adapter.BankCardTitleItem
import ru.zenrenix.www.account.replenish.domain.ReplenishAccountResult
import ru.zenrenix.www.account.replenish.domain.ReplenishInteractor
import ru.zenrenix.www.account.replenish.domain.ReplenishState
import ru.zenrenix.www.account.replenish.presentation.adapter.ReplenishDescriptionItem
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Tops the account up from a bank card: a payment that needs the bank's web form is confirmed
 * there, and its status is asked for again when the form closes.
 */
@InjectViewState
class ReplenishPresenter @Inject constructor(interactor: ReplenishInteractor) :
    BasePresenter<ReplenishState, ReplenishView, ReplenishInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        mapStateToRender({ it.account }) { viewState.renderAccount(it) }
        // Rebuilt whenever the settings, the cards or the current card change. The description row
        // appears only once settings have loaded, followed by the title and then the card rows.
        mapStateToRender({ it.replenishSettings }, { it.bankCards }, { it.currentBankCard }) { (settings, cards, currentCard) ->
            val items = mutableListOf<BaseListItem>()
            settings.ifPresent { items.add(ReplenishDescriptionItem(minSum = it.minSum, currency = it.currency, comment = it.comment)) }
            items.add(BankCardTitleItem(paymentType = BankCardPaymentType.REPLENISH))
            items.addAll(bankCardItems(cards, currentCard))
            viewState.renderList(items)
        }
        // For example, a valid sum with a payment still running gives enabled false, so a second
        // tap cannot start another payment.
        mapStateToRender({ it.isReplenishEnabled }, { it.isInProgress }) { (isEnabled, isInProgress) ->
            viewState.renderReplenishButton(isEnabled && !isInProgress, isInProgress)
        }

        // The three requests run side by side. The button stays off until both the replenish
        // settings and a current card are present, because ReplenishModel requires both.
        disposeOnDestroy(
            interactor.getPayGateSettings().subscribe({}, LogUtils::error),
            interactor.getReplenishSettings().subscribe({}, LogUtils::error),
            interactor.getBankCards(false).subscribe({}, LogUtils::error)
        )
    }

    fun onSumChanged(text: String) {
        interactor.setReplenishSum(text)
    }

    fun onBankCardClick(bankCardId: String) {
        interactor.setCurrentBankCard(bankCardId)
    }

    fun onBankCardRemoveClick(bankCardId: String) {
        viewState.showRemoveBankCardDialog(bankCardId)
    }

    fun onRemoveBankCardDialogResult(bankCardId: String) {
        disposeOnDestroy(interactor.removeBankCard(bankCardId).subscribe({}, LogUtils::error))
    }

    fun onAddBankCardClick() {
        viewState.showAddBankCard()
    }

    fun onAddBankCardResult() {
        // Passing true tells the repository that a card was just added, whereas reloading after a
        // removal passes false.
        disposeOnDestroy(interactor.getBankCards(true).subscribe({}, LogUtils::error))
    }

    fun onReplenishClick() {
        // Payment errors are only logged, and the model clears the in-progress flag itself.
        disposeOnDestroy(interactor.replenishAccount().subscribe(::onReplenishResult, LogUtils::error))
    }

    /**
     * The web form has closed: the payment's status is asked for again.
     */
    fun onWebConfirmationResult() {
        disposeOnDestroy(
            interactor.getReplenishAccountResult()
                .subscribe({ viewState.showPaymentStatus(it.paymentStatus, it.failedReason) }, LogUtils::error)
        )
    }

    private fun onReplenishResult(result: ReplenishAccountResult) {
        // The web form opens only for WAITING_CONFIRM with a non-empty path; WAITING_CONFIRM
        // without a path falls through to the status message.
        if (result.paymentStatus == PaymentStatus.WAITING_CONFIRM && result.confirmationUrlPath.isNotEmpty()) {
            viewState.showWebConfirmation(result.confirmationUrlPath)
        } else {
            viewState.showPaymentStatus(result.paymentStatus, result.failedReason)
        }
    }
}

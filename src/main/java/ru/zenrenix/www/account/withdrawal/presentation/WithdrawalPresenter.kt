/*
 * Drives the withdrawal screen from WithdrawalInteractor. On first attach it fetches the settings
 * and the withdrawal cards, and maps parts of the state to the account line, the limits, the card
 * list and the button. User actions either go to the interactor, which updates the state, or
 * become one-shot view commands for adding and removing cards. A withdrawal is sent without
 * waiting for its result, and the screen closes at once.
 */
package ru.zenrenix.www.account.withdrawal.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.account.core.presentation.adapter.bankCardItems
import ru.zenrenix.www.account.core.presentation.adapter.BankCardPaymentType
import ru.zenrenix.www.account.core.presentation.adapter.BankCardTitleItem
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalInteractor
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@InjectViewState
class WithdrawalPresenter @Inject constructor(interactor: WithdrawalInteractor) :
    BasePresenter<WithdrawalState, WithdrawalView, WithdrawalInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        mapStateToRender({ it.account }) { viewState.renderAccount(it) }
        // Nothing is rendered until settings are present; the currency comes from the account, so
        // both selectors feed this render.
        mapStateToRender({ it.withdrawalSettings }, { it.account }) { (settings, account) ->
            settings.ifPresent { viewState.renderSettings(it, account.currency) }
        }
        mapStateToRender({ it.bankCards }, { it.currentBankCard }) { (cards, currentCard) ->
            val items = mutableListOf<BaseListItem>(BankCardTitleItem(paymentType = BankCardPaymentType.WITHDRAWAL))
            items.addAll(bankCardItems(cards, currentCard))
            viewState.renderList(items)
        }
        mapStateToRender({ it.isWithdrawalEnabled }) { viewState.renderWithdrawalButton(it) }

        disposeOnDestroy(
            interactor.getWithdrawalSettings().subscribe({}, LogUtils::error),
            interactor.getBankCards(false).subscribe({}, LogUtils::error)
        )
    }

    fun onSumChanged(text: String) {
        interactor.setWithdrawalSum(text)
    }

    /**
     * The sum is checked again, since the check needs a chosen card.
     */
    fun onBankCardClick(bankCardId: String, sumText: String) {
        interactor.setCurrentBankCard(bankCardId)
        interactor.setWithdrawalSum(sumText)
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
        // true marks this refetch as following a newly added card.
        disposeOnDestroy(interactor.getBankCards(true).subscribe({}, LogUtils::error))
    }

    /**
     * The request goes to the taxi server; its answer updates the balance there.
     */
    fun onWithdrawalClick() {
        // The flag is checked again here, so a click does nothing while the state disallows
        // withdrawal. close follows withdrawalSum at once, with nothing awaited.
        if (interactor.getState().isWithdrawalEnabled) {
            interactor.withdrawalSum()
            viewState.close()
        }
    }
}

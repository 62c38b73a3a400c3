/*
 * Commands from SafeDealPresenter to the safe-deal screen. Under Moxy, renderList uses
 * AddToEndSingleStrategy, so only the latest list is kept and reapplied to a reattached view,
 * while every other command uses OneExecutionStateStrategy and runs once without being replayed.
 */
package ru.zenrenix.www.account.safedeal.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.safedeal.domain.SafeDealState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface SafeDealView : BaseView<SafeDealState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<BaseListItem>)

    /**
     * Full agreement text, opened from the hyperlink; showAgreementDialog is the one that asks for
     * acceptance.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAgreement(agreementText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddBankCardWebConfirmation(url: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAgreementDialog(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveBankCardDialog(bankCardId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgressDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}

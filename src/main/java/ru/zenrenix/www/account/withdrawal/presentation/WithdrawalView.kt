/*
 * Commands from WithdrawalPresenter to the withdrawal screen. The four render commands use
 * AddToEndSingleStrategy, so Moxy keeps the latest of each and reapplies it to a reattached view.
 * Opening card adding, the removal dialog and close use OneExecutionStateStrategy and run once, so
 * a recreated screen neither reopens them nor closes again.
 */
package ru.zenrenix.www.account.withdrawal.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalSettings
import ru.zenrenix.www.account.withdrawal.domain.WithdrawalState
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface WithdrawalView : BaseView<WithdrawalState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccount(account: Account)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderSettings(settings: WithdrawalSettings, currency: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<BaseListItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderWithdrawalButton(isEnabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddBankCard()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveBankCardDialog(bankCardId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}

/*
 * Contract between BalancePresenter and BalanceFragment. The two render calls use
 * AddToEndSingleStrategy, so the latest pager and action list are replayed to a recreated view.
 * Every navigation call runs once, so recreating the screen does not open the next screen again.
 */
package ru.zenrenix.www.account.balance.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.balance.domain.BalanceState
import ru.zenrenix.www.account.core.presentation.adapter.AccountItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.account.AccountParcelable
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface BalanceView : BaseView<BalanceState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccounts(list: List<AccountItem>, position: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderManagementItems(list: List<BaseListItem>)

    /**
     * Screens for a single account receive it as an AccountParcelable.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOperations(account: AccountParcelable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWithdrawal(account: AccountParcelable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReplenish(account: AccountParcelable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLifePayReplenish(account: AccountParcelable)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVirtualCard()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTerminalAccounts()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSafeDeal()
}

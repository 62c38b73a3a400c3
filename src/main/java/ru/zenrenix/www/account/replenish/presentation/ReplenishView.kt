/*
 * Moxy view contract for the top-up screen. The three render commands keep their latest call for a
 * recreated view, while navigation and messages run only once.
 */
package ru.zenrenix.www.account.replenish.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.core.domain.PaymentStatus
import ru.zenrenix.www.account.replenish.domain.ReplenishState
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface ReplenishView : BaseView<ReplenishState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccount(account: Account)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<BaseListItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderReplenishButton(isEnabled: Boolean, isInProgress: Boolean)

    /**
     * Run once, so navigation or a dialog is not repeated when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddBankCard()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRemoveBankCardDialog(bankCardId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWebConfirmation(url: String)

    /**
     * failedReason may be empty, in which case the fragment shows only the generic failure text.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentStatus(status: PaymentStatus, failedReason: String)
}

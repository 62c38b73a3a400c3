/*
 * Moxy view contract for the payment-account screen, with a replay rule set for each command.
 */
package ru.zenrenix.www.account.paymentmethod.presentation

import java.util.Optional
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodAccount
import ru.zenrenix.www.account.paymentmethod.domain.PaymentMethodState
import ru.zenrenix.www.core.presentation.BaseView

interface PaymentMethodView : BaseView<PaymentMethodState> {

    /**
     * Only the latest render is kept, and it is replayed to a view that reattaches after
     * recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderAccount(account: Optional<PaymentMethodAccount>, isInProgress: Boolean)

    /**
     * Run once and then dropped, so a message is not shown again after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}

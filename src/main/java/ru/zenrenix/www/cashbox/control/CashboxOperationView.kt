/*
 * The render calls keep only their latest call, which is replayed when a view reattaches. The
 * blocked notice, close and messages run once, so a recreated screen does not close again or
 * repeat a message.
 */
package ru.zenrenix.www.cashbox.control

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView

/** The cash box screens that deposit or withdraw cash: what their views share. */
interface CashboxOperationView<S> : BaseView<S> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderCashboxBlocked()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderControlButton(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderProgressOnButton(isProgress: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderShimmerBalance(needShimmer: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderBalance(balance: Float, currency: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderEditSum(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderNoConnect()

    /**
     * Receives the finished operation's type, and CashboxControlPresenter calls it for any type
     * except NONE.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close(type: OperationType)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}

/*
 * Commands the feedback presenter sends to its screen. Each uses OneExecutionStateStrategy, so
 * Moxy runs it once and does not replay it to a reattached view, and a recreated screen never
 * repeats goBack.
 */
package ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.domain.OrdersHistoryFeedback

interface OrdersHistoryFeedbackView : BaseView<OrdersHistoryFeedback> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSnackbar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideErrorSnackbar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goBack()
}

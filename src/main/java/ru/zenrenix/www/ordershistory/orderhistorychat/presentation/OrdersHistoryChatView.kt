/*
 * The commands the chat presenter sends to its screen.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.orderhistorychat.domain.OrdersHistoryChatState

/**
 * By default each command keeps only its last call, which Moxy replays to a view that re-attaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrdersHistoryChatView : BaseView<OrdersHistoryChatState> {

    fun renderMessages(list: List<BaseListItem>)

    fun showProgress(show: Boolean)

    /**
     * The snackbar is shown once and is not replayed after the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectionSnackbar()
}

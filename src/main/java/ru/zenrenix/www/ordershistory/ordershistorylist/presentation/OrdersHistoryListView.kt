/*
 * Commands the list presenter sends to its screen. With AddToEndSingleStrategy, Moxy keeps only
 * the latest call of each command and replays it to a reattached view, so the last showProgress
 * value comes back after recreation.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrdersHistoryListView : BaseView<OrdersHistoryState> {

    fun renderOrdersHistoryList(items: List<BaseListItem>)

    fun renderEmptyHistory()

    fun showConnectionErrorMsg()

    fun showProgress(show: Boolean)

    fun showConnectionSnackbar(showRepeat: Boolean)

    fun hideConnectionSnackbar()
}

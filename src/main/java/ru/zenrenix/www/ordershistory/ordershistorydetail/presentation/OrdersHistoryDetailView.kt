/*
 * The commands the past order's detail presenter sends to its screen: the detail list, the toolbar
 * title, progress, connection and data snackbars, and notices about loading the agreement.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailState

/**
 * Commands without their own strategy keep their last call, which is replayed when the view
 * re-attaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrdersHistoryDetailView : BaseView<OrdersHistoryDetailState> {

    fun showConnectionErrorMsg()

    fun renderOrderHistoryDetail(list: List<BaseListItem>)

    fun renderToolbarTitle(historyItem: OrderHistoryItem)

    /**
     * Snackbar commands and agreement notices run once and are not replayed after the view is
     * recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectionSnackbar(showRepeat: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDataSnackbar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideConnectionSnackbar()

    /**
     * Kept like the list, so a recreated view shows the last progress state.
     */
    fun showProgress(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onAgreementLoadStateChanged()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onAgreementLoadFailure()
}

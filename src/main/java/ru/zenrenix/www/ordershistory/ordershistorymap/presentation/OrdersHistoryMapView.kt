/*
 * Commands the order history map presenter sends to its screen: the order's map elements and the
 * error snackbar. Moxy replays the latest call of each command to a view that attaches again.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapState

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrdersHistoryMapView : BaseView<OrdersHistoryMapState> {

    fun showMapElements(item: OrderHistoryItem)

    /**
     * One execution: a recreated screen neither shows nor hides the snackbar again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorSnackbar()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideErrorSnackbar()
}

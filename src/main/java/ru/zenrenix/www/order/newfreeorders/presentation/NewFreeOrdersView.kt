/*
 * Moxy view of the new-free-orders popup. The interface-level `AddToEndSingleStrategy` covers
 * `renderList`, so only the latest list is replayed. `showOrder` is overridden to run once.
 */
package ru.zenrenix.www.order.newfreeorders.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.newfreeorders.domain.NewFreeOrdersState

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewFreeOrdersView : BaseView<NewFreeOrdersState> {
    fun renderList(list: List<BaseListItem>)

    /**
     * Runs once, so returning to or re-creating the popup does not open the order again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrder(orderId: Int, isAuctionOrder: Boolean, isCombineOrder: Boolean)
}

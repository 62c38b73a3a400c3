/*
 * Moxy view contract of the order list screen. It renders the message text, the list items and a
 * progress dialog, opens the accept, queue and pre-order dialogs, and moves to an order's screen
 * by the order's kind.
 */
package ru.zenrenix.www.order.orderlist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory
import ru.zenrenix.www.order.orderlist.domain.OrderListState

/**
 * Renders keep their last value for a recreated view; dialogs and navigation run once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderListView : BaseView<OrderListState> {
    fun renderTextInformation(messageType: OrderListMessageType?)
    fun renderList(list: List<BaseListItem>)
    /**
     * Under AddToEndSingleStrategy each call moves its own command to the end of the queue. After
     * show and then hide, a reattached view replays show and then hide, so it ends hidden.
     */
    fun showProgressDialog()
    fun hideProgressDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAcceptOrderDialog(orderId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInQueueOrderDialog(orderId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInQueueOrderConfirmDialog(orderId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGetOrderDialog(orderId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGetOrderConfirmDialog(orderId: Int)

    /**
     * Takes whether the current order is combined, while the list-order navigations below take the
     * list category instead.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCurrentOrder(orderId: Int, isCombineOrder: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRegularOrder(orderId: Int, orderCategory: OrderListCategory)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCombineOrder(orderId: Int, orderCategory: OrderListCategory)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAuctionOrder(orderId: Int, orderCategory: OrderListCategory)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageNoPermissionsToOrderDetail()
}

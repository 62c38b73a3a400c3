/*
 * Commands of the auction screen. The render calls use AddToEndSingleStrategy, so the last call of
 * each is replayed to a reattached view. The dialog, not-found and back commands use
 * OneExecutionStateStrategy and run only once.
 */
package ru.zenrenix.www.order.auction.auctionorder.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderState

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuctionOrderView : BaseView<AuctionOrderState> {
    fun renderOrderInfo(orderId: Int)
    fun renderClientCost(clientCost: Float)
    fun renderConfirmCost(confirmCost: Float, isError: Boolean, isVisible: Boolean)
    fun renderConfirmButton(isEnabled: Boolean)

    /**
     * Not replayed, so recreating the view does not open the sheet a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWaitingDialog(orderId: Int, confirmCost: Float)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderNotFound()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun backToList()
}

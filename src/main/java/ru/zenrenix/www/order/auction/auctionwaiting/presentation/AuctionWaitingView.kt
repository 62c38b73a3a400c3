/*
 * Defines the waiting sheet's render commands. Moxy keeps the latest call of each method and
 * replays it to a reattached view, while the confirm result, dismissal and timer end run once.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingState

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuctionWaitingView : BaseView<AuctionWaitingState> {
    /**
     * isWaitingClient receives the presenter's driverIsTrading flag.
     */
    fun renderStatusTitle(status: AuctionOrderStatus, isWaitingClient: Boolean)
    /**
     * progressMax is the order's timeout; progress counts within it.
     */
    fun renderWaitingStatusProgress(progressMax: Int, progress: Int)
    fun renderWaitingResponse(isVisible: Boolean)
    fun renderProgressTime(progress: Int)
    fun renderCloseButton(isVisible: Boolean)
    /**
     * isVisible carries the presenter's check that cost is greater than 0f.
     */
    fun renderCost(cost: Float, currency: String, isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderOrderConfirmResult(orderConfirmResult: AuctionOrderConfirmResult)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissFragment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun renderAfterFinishTimer()
}

/*
 * Holds everything the auction waiting screen renders, with defaults for the start: awaiting a
 * response, connected, not cancelled, timer not over and cost hidden.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.domain

import java.util.Optional
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult

data class AuctionWaitingState(
    val orderInfo: AuctionWaitingInfo = AuctionWaitingInfo(),
    val orderConfirmResult: Optional<AuctionOrderConfirmResult> = Optional.empty(),
    val progress: Int = -1,
    val waitingResponse: Boolean = true,
    val isCancelled: Boolean = false,
    val timerIsOver: Boolean = false,
    val driverCost: Float = 0F,
    val costIsVisible: Boolean = false,
    val currency: String = "",
    val isTimeoutChanged: Boolean = false,
    val isConnected: Boolean = true,
    val isLoading: Boolean = false,
    val isConfirmInProgress: Boolean = false
)

package ru.zenrenix.www.order.auction.auctionwaiting.domain

import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus

/**
 * Представляет данные, необходимые для отображения на экране ожидания торгов
 */
data class AuctionWaitingInfo(
    val orderCost: Float = 0f,
    val timeout: Long = 0L,
    val currentTimeout: Long = 0L,
    val driverIsTrading: Boolean = false,
    val orderStatus: AuctionOrderStatus = AuctionOrderStatus.UNKNOWN
)

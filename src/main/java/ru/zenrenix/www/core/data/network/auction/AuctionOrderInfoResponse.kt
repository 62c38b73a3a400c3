/*
 * Holds one auction order's cost, the driver and client offer and expiry times, whether the driver
 * accepted, and the last order's id, cost and status.
 */
package ru.zenrenix.www.core.data.network.auction

import java.time.LocalDateTime

data class AuctionOrderInfoResponse(
    val orderId: Int = 0,
    val orderCost: Float = 0f,
    val currentDriverOfferTime: LocalDateTime = LocalDateTime.MIN,
    val currentDriverExpireTime: LocalDateTime = LocalDateTime.MIN,
    val currentClientOfferTime: LocalDateTime = LocalDateTime.MIN,
    val currentClientExpireTime: LocalDateTime = LocalDateTime.MIN,
    val currentDriverAccepted: Boolean = false,
    val lastOrderId: Int = 0,
    val lastCost: Float = 0f,
    val lastOrderStatus: AuctionOrderStatus = AuctionOrderStatus.UNKNOWN
)

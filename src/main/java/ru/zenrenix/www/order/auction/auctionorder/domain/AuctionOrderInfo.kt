/*
 * Immutable set of an auction order's assignment, trading and cost values; every field has a
 * default, so AuctionOrderInfo() gives an empty value.
 */
package ru.zenrenix.www.order.auction.auctionorder.domain

data class AuctionOrderInfo(
        val driverAssignedToOrder: Boolean = false,
        val driverIsTrading: Boolean = false,
        val orderId: Int = 0,
        val orderCost: Float = 0f,
        val driverTimeout: Long = 0L,
        val clientOrderCost: Float = 0f,
        val wasAssignedToDriver: Boolean = false
)

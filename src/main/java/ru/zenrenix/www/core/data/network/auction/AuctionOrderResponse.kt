/*
 * Carries the id of an auction order; it defaults to zero.
 */
package ru.zenrenix.www.core.data.network.auction

data class AuctionOrderResponse(
    val orderId: Int = 0
)

package ru.zenrenix.www.order.auction.auctionorder.domain

/**
 * Limits of the cost the driver offers: a minValue/maxValue of 0 sets no bound (maxValue) and the
 * step of the plus/minus buttons is incrementValue.
 */
data class AuctionSettings(
    val minValue: Float = 0f,
    val maxValue: Float = 0f,
    val incrementValue: Float = 0f
)

package ru.zenrenix.www.order.auction.auctionorder.domain

/** Where the auction order comes from: an auction offered to the driver, the free list or a parking. */
sealed class AuctionOrderCategory {
    object CategoryAuction : AuctionOrderCategory()
    object CategoryFree : AuctionOrderCategory()
    data class CategoryParking(val parkingId: Int) : AuctionOrderCategory()

    /** An auction the server offered to this driver, as opposed to one the driver opened from a list. */
    fun isIncomingAuction(): Boolean = this == CategoryAuction
}

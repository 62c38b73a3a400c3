package ru.zenrenix.www.order.auction.auctionorder.presentation

import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderCategory

/**
 * Maps one to one onto the domain category, and parking carries its parkingId. Having no else
 * branch, a new subtype must be added here to compile.
 */
internal fun AuctionOrderCategoryParcelable.toAuctionOrderCategory(): AuctionOrderCategory =
    when (this) {
        AuctionOrderCategoryParcelable.CategoryAuctionParcelable ->
            AuctionOrderCategory.CategoryAuction
        AuctionOrderCategoryParcelable.CategoryFreeParcelable ->
            AuctionOrderCategory.CategoryFree
        is AuctionOrderCategoryParcelable.CategoryParkingParcelable ->
            AuctionOrderCategory.CategoryParking(this.parkingId)
    }

package ru.zenrenix.www.order.auction.auctionorder.presentation

import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable

internal const val ORDER_ID_ACTIVITY_ARGUMENT_EXCEPTION =
    "ORDER_ID_ACTIVITY_ARGUMENT_EXCEPTION"
internal const val ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION =
    "ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION"

/**
 * This `when` is an expression with no else branch, so it must cover every subtype. A new category
 * will not compile until it is mapped here. Parking keeps its parkingId.
 */
internal fun AuctionOrderCategoryParcelable.toOrderInfoCategoryParcelable(): OrderInfoCategoryParcelable =
    when (this) {
        AuctionOrderCategoryParcelable.CategoryAuctionParcelable ->
            OrderInfoCategoryParcelable.CategoryAuctionParcelable
        AuctionOrderCategoryParcelable.CategoryFreeParcelable ->
            OrderInfoCategoryParcelable.CategoryFreeParcelable
        is AuctionOrderCategoryParcelable.CategoryParkingParcelable ->
            OrderInfoCategoryParcelable.CategoryParkingParcelable(this.parkingId)
    }

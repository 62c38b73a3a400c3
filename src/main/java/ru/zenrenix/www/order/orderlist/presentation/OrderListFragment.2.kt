package ru.zenrenix.www.order.orderlist.presentation

import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * Each value equals its constant's name, so all five keys stay distinct.
 */
private const val GET_ORDER_DIALOG_REQUEST_CODE = "GET_ORDER_DIALOG_REQUEST_CODE"
private const val GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE = "GET_ORDER_CONFIRM_DIALOG_REQUEST_CODE"
private const val IN_QUEUE_ORDER_DIALOG_REQUEST_CODE = "IN_QUEUE_ORDER_DIALOG_REQUEST_CODE"
private const val IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE =
    "IN_QUEUE_ORDER_CONFIRM_DIALOG_REQUEST_CODE"
private const val ACCEPT_ORDER_DIALOG_REQUEST_CODE = "ACCEPT_ORDER_DIALOG_REQUEST_CODE"

/**
 * This is an exhaustive when with no else, so every new OrderListCategory subtype must get a
 * branch here. Parking keeps its parkingId.
 */
private fun OrderListCategory.toOrderCategoryParcelable(): OrderCategoryParcelable {
    return when (this) {
        OrderListCategory.CategoryFree -> OrderCategoryParcelable.CategoryFreeParcelable
        OrderListCategory.CategoryMyPre -> OrderCategoryParcelable.CategoryMyPreParcelable
        OrderListCategory.CategoryFreePre -> OrderCategoryParcelable.CategoryFreePreParcelable
        OrderListCategory.CategoryMyQueue -> OrderCategoryParcelable.CategoryMyQueueParcelable
        is OrderListCategory.CategoryParking -> OrderCategoryParcelable.CategoryParkingParcelable(parkingId)
    }
}

// Auctions are only available for the free list and parkings
private fun OrderListCategory.toAuctionOrderCategoryParcelable(): AuctionOrderCategoryParcelable {
    // Calling this for CategoryMyPre, CategoryFreePre or CategoryMyQueue throws
    // IllegalStateException, so callers must check the category first.
    return when (this) {
        OrderListCategory.CategoryFree -> AuctionOrderCategoryParcelable.CategoryFreeParcelable
        is OrderListCategory.CategoryParking -> AuctionOrderCategoryParcelable.CategoryParkingParcelable(parkingId)
        else -> error("Not supported category for auction order")
    }
}

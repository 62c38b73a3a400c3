package ru.zenrenix.www.order.orderlist.presentation

import ru.zenrenix.www.core.presentation.order.OrderListCategoryParcelable
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory

/**
 * This is an exhaustive when with no else, so every new OrderListCategoryParcelable subtype must
 * get a branch here. Parking keeps its parkingId.
 */
private fun OrderListCategoryParcelable.toOrderListCategory(): OrderListCategory {
    return when (this) {
        OrderListCategoryParcelable.CategoryFreeParcelable -> OrderListCategory.CategoryFree
        OrderListCategoryParcelable.CategoryMyPreParcelable -> OrderListCategory.CategoryMyPre
        OrderListCategoryParcelable.CategoryFreePreParcelable -> OrderListCategory.CategoryFreePre
        OrderListCategoryParcelable.CategoryMyQueueParcelable -> OrderListCategory.CategoryMyQueue
        is OrderListCategoryParcelable.CategoryParkingParcelable -> OrderListCategory.CategoryParking(parkingId)
    }
}

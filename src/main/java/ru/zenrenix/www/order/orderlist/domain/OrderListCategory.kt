package ru.zenrenix.www.order.orderlist.domain

/**
 * Which order list a list screen shows: free orders, free or my pre-orders, my queue, or the
 * orders of one parking.
 */
sealed class OrderListCategory {
    object CategoryFree : OrderListCategory()

    object CategoryFreePre : OrderListCategory()

    object CategoryMyPre : OrderListCategory()

    object CategoryMyQueue : OrderListCategory()

    data class CategoryParking(val parkingId: Int) : OrderListCategory()
}

/*
 * A closed set of order categories; only the parking category carries data, its parking id, and
 * each other category is a single shared object.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

sealed class OrderInfoCategory {
    data class CategoryParking(val parkingId: Int) : OrderInfoCategory()

    object CategoryFree : OrderInfoCategory()
    object CategoryFreePre : OrderInfoCategory()
    object CategoryMyQueue : OrderInfoCategory()
    object CategoryMyPre : OrderInfoCategory()
    object CategoryCurrent : OrderInfoCategory()
    object CategoryAuction : OrderInfoCategory()
}

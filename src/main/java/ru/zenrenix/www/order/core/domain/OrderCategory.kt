package ru.zenrenix.www.order.core.domain

/**
 * Where an opened order comes from: the crew's current order, one of the order lists, or the
 * orders of one parking.
 */
sealed class OrderCategory {
    object CategoryCurrent : OrderCategory()

    object CategoryFree : OrderCategory()

    object CategoryFreePre : OrderCategory()

    object CategoryMyPre : OrderCategory()

    object CategoryMyQueue : OrderCategory()

    data class CategoryParking(val parkingId: Int) : OrderCategory()
}

/*
 * Converts order categories in two directions: an OrderCategoryParcelable becomes a domain
 * OrderCategory, and an OrderCategory becomes an OrderInfoCategoryParcelable. Singleton categories
 * map one to one, while the parking case copies its parkingId across unchanged.
 */
package ru.zenrenix.www.order.core.presentation

import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.presentation.orderinfo.OrderInfoCategoryParcelable

/**
 * There is no else branch, so every subtype must be matched here or the when does not compile;
 * adding a category means adding a branch.
 */
fun OrderCategoryParcelable.toOrderCategory(): OrderCategory =
        when (this) {
            OrderCategoryParcelable.CategoryCurrentParcelable -> OrderCategory.CategoryCurrent
            OrderCategoryParcelable.CategoryFreeParcelable -> OrderCategory.CategoryFree
            OrderCategoryParcelable.CategoryFreePreParcelable -> OrderCategory.CategoryFreePre
            OrderCategoryParcelable.CategoryMyPreParcelable -> OrderCategory.CategoryMyPre
            OrderCategoryParcelable.CategoryMyQueueParcelable -> OrderCategory.CategoryMyQueue
            is OrderCategoryParcelable.CategoryParkingParcelable -> OrderCategory.CategoryParking(parkingId)
        }

/**
 * This mapping never yields CategoryAuctionParcelable, since no OrderCategory branch leads to it;
 * a parking id of 7 comes out as CategoryParkingParcelable(7).
 */
fun OrderCategory.toOrderInfoCategoryParcelable(): OrderInfoCategoryParcelable =
        when (this) {
            OrderCategory.CategoryCurrent -> OrderInfoCategoryParcelable.CategoryCurrentParcelable
            OrderCategory.CategoryFree -> OrderInfoCategoryParcelable.CategoryFreeParcelable
            OrderCategory.CategoryFreePre -> OrderInfoCategoryParcelable.CategoryFreePreParcelable
            OrderCategory.CategoryMyQueue -> OrderInfoCategoryParcelable.CategoryMyQueueParcelable
            OrderCategory.CategoryMyPre -> OrderInfoCategoryParcelable.CategoryMyPreParcelable
            is OrderCategory.CategoryParking -> OrderInfoCategoryParcelable.CategoryParkingParcelable(parkingId)
        }

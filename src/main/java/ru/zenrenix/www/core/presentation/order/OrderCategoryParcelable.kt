package ru.zenrenix.www.core.presentation.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which list an order is shown from, in a form that can travel in arguments.
 */
sealed class OrderCategoryParcelable : Parcelable {
    @Parcelize
    object CategoryCurrentParcelable : OrderCategoryParcelable()

    @Parcelize
    object CategoryFreeParcelable : OrderCategoryParcelable()

    @Parcelize
    object CategoryFreePreParcelable : OrderCategoryParcelable()

    @Parcelize
    object CategoryMyPreParcelable : OrderCategoryParcelable()

    @Parcelize
    object CategoryMyQueueParcelable : OrderCategoryParcelable()

    @Parcelize
    data class CategoryParkingParcelable(val parkingId: Int) : OrderCategoryParcelable()
}

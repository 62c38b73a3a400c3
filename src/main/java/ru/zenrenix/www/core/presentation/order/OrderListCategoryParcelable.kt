package ru.zenrenix.www.core.presentation.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which order list a list screen shows, in a form that can travel in arguments.
 */
sealed class OrderListCategoryParcelable : Parcelable {
    @Parcelize
    object CategoryFreeParcelable : OrderListCategoryParcelable()

    @Parcelize
    object CategoryFreePreParcelable : OrderListCategoryParcelable()

    @Parcelize
    object CategoryMyPreParcelable : OrderListCategoryParcelable()

    @Parcelize
    object CategoryMyQueueParcelable : OrderListCategoryParcelable()

    @Parcelize
    data class CategoryParkingParcelable(val parkingId: Int) : OrderListCategoryParcelable()
}

package ru.zenrenix.www.core.presentation.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where an auction order was opened from, in a form that can travel in arguments.
 */
sealed class AuctionOrderCategoryParcelable : Parcelable {
    @Parcelize
    object CategoryAuctionParcelable : AuctionOrderCategoryParcelable()

    @Parcelize
    object CategoryFreeParcelable : AuctionOrderCategoryParcelable()

    @Parcelize
    data class CategoryParkingParcelable(val parkingId: Int) : AuctionOrderCategoryParcelable()
}

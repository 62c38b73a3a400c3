/*
 * Supplies the order id and the domain category within the fragment's Hilt component, under the
 * AuctionOrderId and AuctionOrderCategoryType qualifiers. Both values are read from the fragment's
 * arguments. The category is converted from its parcelable form by toAuctionOrderCategory.
 */
package ru.zenrenix.www.order.auction.auctionorder.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.core.presentation.order.AuctionOrderCategoryParcelable
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderCategory
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderDomainModule.AuctionOrderCategoryType
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderDomainModule.AuctionOrderId

/** The order and its category from the screen's arguments, under the keys showAuctionOrder writes. */
@Module
@InstallIn(FragmentComponent::class)
object AuctionOrderPresentationModule {

    /**
     * With no arguments the id is 0, and getInt also returns 0 when the key is missing, so this
     * never fails.
     */
    @Provides
    @AuctionOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt("ARGUMENT_ORDER_ID") ?: 0

    /**
     * Unlike the id, a missing category throws IllegalArgumentException with
     * ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION.
     */
    @Provides
    @AuctionOrderCategoryType
    fun provideOrderCategory(fragment: Fragment): AuctionOrderCategory =
        requireNotNull(fragment.arguments?.getParcelable<AuctionOrderCategoryParcelable>("ARGUMENT_ORDER_CATEGORY")) {
            ORDER_CATEGORY_ACTIVITY_ARGUMENT_EXCEPTION
        }.toAuctionOrderCategory()
}

/**
 * Same mapping as toOrderInfoCategoryParcelable but to the domain type; parking orders keep their
 * parkingId.
 */
internal fun AuctionOrderCategoryParcelable.toAuctionOrderCategory(): AuctionOrderCategory =
    when (this) {
        AuctionOrderCategoryParcelable.CategoryAuctionParcelable ->
            AuctionOrderCategory.CategoryAuction
        AuctionOrderCategoryParcelable.CategoryFreeParcelable ->
            AuctionOrderCategory.CategoryFree
        is AuctionOrderCategoryParcelable.CategoryParkingParcelable ->
            AuctionOrderCategory.CategoryParking(this.parkingId)
    }

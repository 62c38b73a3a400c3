/*
 * Supplies the waiting sheet's order id and confirmed cost under their qualifiers, reading both
 * from the fragment's arguments.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingDomainModule.AuctionWaitingConfirmCost
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingDomainModule.AuctionWaitingOrderId

/** The waiting sheet's arguments, as AuctionWaitingFragment.newInstance writes them. */
@Module
@InstallIn(FragmentComponent::class)
object AuctionOrderPresentationModule {

    /**
     * A fragment without arguments gives 0, and Bundle.getInt also returns 0 for an absent key. So
     * 0 means no order id was passed.
     */
    @Provides
    @AuctionWaitingOrderId
    fun provideOrderId(fragment: Fragment): Int =
        fragment.arguments?.getInt(AuctionWaitingFragment.ARGUMENT_ORDER_ID) ?: 0

    /**
     * As with the order id, missing arguments or a missing key both give 0f.
     */
    @Provides
    @AuctionWaitingConfirmCost
    fun provideConfirmCost(fragment: Fragment): Float =
        fragment.arguments?.getFloat(AuctionWaitingFragment.ARGUMENT_ORDER_CONFIRM_COST) ?: 0f
}

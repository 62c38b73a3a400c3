package ru.zenrenix.www.order.auction.auctionwaiting.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
internal interface AuctionWaitingDomainModule {

    @Binds
    fun bindAuctionWaitingInteractor(model: AuctionWaitingModel): AuctionWaitingInteractor

    /** The waiting sheet's order id and confirmed cost, kept apart from other Int/Float bindings. */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuctionWaitingOrderId

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuctionWaitingConfirmCost
}

/*
 * Hilt module, installed in the fragment component, that binds AuctionOrderModel as the
 * AuctionOrderInteractor and declares two qualifier annotations for injected values.
 */
package ru.zenrenix.www.order.auction.auctionorder.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Module
@InstallIn(FragmentComponent::class)
interface AuctionOrderDomainModule {

    /**
     * Any class in a fragment's graph that asks for AuctionOrderInteractor receives an
     * AuctionOrderModel.
     */
    @Binds
    fun bindAuctionOrderInteractor(auctionOrderModel: AuctionOrderModel): AuctionOrderInteractor

    @Qualifier
    @Retention(value = AnnotationRetention.BINARY)
    annotation class AuctionOrderId

    @Qualifier
    @Retention(value = AnnotationRetention.BINARY)
    annotation class AuctionOrderCategoryType
}

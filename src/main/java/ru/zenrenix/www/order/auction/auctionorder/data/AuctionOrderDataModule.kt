/*
 * Hilt supplies AuctionOrderRepositoryImpl, with its network, DAO and user dependencies, wherever
 * the fragment graph asks for AuctionOrderRepository.
 */
package ru.zenrenix.www.order.auction.auctionorder.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface AuctionOrderDataModule {

    @Binds
    fun bindAuctionOrderRepository(repository: AuctionOrderRepositoryImpl): AuctionOrderRepository
}

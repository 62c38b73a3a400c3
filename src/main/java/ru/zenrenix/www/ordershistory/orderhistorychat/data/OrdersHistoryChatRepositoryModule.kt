/*
 * Binds the chat's repository implementation as OrdersHistoryChatRepository in the fragment
 * component, so anything injected there that asks for the interface receives the implementation.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryChatRepositoryModule {

    @Binds
    fun bindOrdersHistoryChatRepository(repository: OrdersHistoryChatRepositoryImpl): OrdersHistoryChatRepository
}

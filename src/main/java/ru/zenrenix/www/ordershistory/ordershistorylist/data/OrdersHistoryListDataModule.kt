/*
 * Hilt binding, scoped to the fragment component, that supplies OrdersHistoryListRepositoryImpl
 * wherever the list repository is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryListDataModule {

    @Binds
    fun bindOrdersHistoryListRepository(repository: OrdersHistoryListRepositoryImpl): OrdersHistoryListRepository
}

/*
 * Hilt binding, scoped to the fragment component, that supplies OrdersHistoryMapRepositoryImpl
 * wherever the map repository is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryMapModule {

    @Binds
    fun bindOrdersHistoryMapRepository(repository: OrdersHistoryMapRepositoryImpl): OrdersHistoryMapRepository
}

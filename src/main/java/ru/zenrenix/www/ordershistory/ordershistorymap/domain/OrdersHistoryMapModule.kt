/*
 * Hilt binding, scoped to the fragment component, that supplies OrdersHistoryMapModel wherever the
 * map interactor is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryMapModule {

    @Binds
    fun bindOrdersHistoryMapInteractor(model: OrdersHistoryMapModel): OrdersHistoryMapInteractor
}

/*
 * Binds OrdersHistoryDetailModel as OrdersHistoryDetailInteractor in the fragment component, so
 * anything injected there that asks for the interface receives the model.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryDetailModule {

    @Binds
    fun bindOrdersHistoryDetailInteractor(model: OrdersHistoryDetailModel): OrdersHistoryDetailInteractor
}

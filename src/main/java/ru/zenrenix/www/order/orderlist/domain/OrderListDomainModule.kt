/*
 * Binds OrderListModel as the OrderListInteractor for each fragment component, so list screens
 * receive the model only through the interface.
 */
package ru.zenrenix.www.order.orderlist.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OrderListDomainModule {

    @Binds
    fun bindOrderListInteractor(orderListModel: OrderListModel): OrderListInteractor
}

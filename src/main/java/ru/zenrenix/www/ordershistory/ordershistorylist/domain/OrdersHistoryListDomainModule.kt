/*
 * Hilt binding, scoped to the fragment component, that supplies OrdersHistoryListModel wherever
 * the list interactor is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryListDomainModule {

    @Binds
    fun bindOrdersHistoryListInteractor(model: OrdersHistoryListModel): OrdersHistoryListInteractor
}

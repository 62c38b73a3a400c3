/*
 * Binds the detail's repository implementation as OrdersHistoryDetailRepository in the fragment
 * component, so the detail model receives the implementation when it is injected.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.ordershistory.ordershistorydetail.domain.OrdersHistoryDetailRepository

@Module
@InstallIn(FragmentComponent::class)
internal interface OrdersHistoryDetailModule {

    @Binds
    fun bindOrdersHistoryDetailRepository(repository: OrdersHistoryDetailRepositoryImpl): OrdersHistoryDetailRepository
}

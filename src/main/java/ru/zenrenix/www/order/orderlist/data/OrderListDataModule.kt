/*
 * Binds `OrderListRepositoryImpl` as `OrderListRepository` for the order-list fragment component;
 * internal to this module.
 */
package ru.zenrenix.www.order.orderlist.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.order.orderlist.domain.OrderListRepository

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderListDataModule {

    @Binds
    fun bindOrderListRepository(repository: OrderListRepositoryImpl): OrderListRepository
}

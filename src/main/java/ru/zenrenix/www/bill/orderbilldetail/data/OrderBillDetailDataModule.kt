/*
 * Hilt module: inside a fragment's component, a request for OrderBillDetailRepository is served by
 * OrderBillDetailRepositoryImpl, built through its injectable constructor.
 */
package ru.zenrenix.www.bill.orderbilldetail.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.bill.orderbilldetail.domain.OrderBillDetailRepository

@Module
@InstallIn(FragmentComponent::class)
interface OrderBillDetailDataModule {

    @Binds
    fun bindOrderBillDetailRepository(repository: OrderBillDetailRepositoryImpl): OrderBillDetailRepository
}

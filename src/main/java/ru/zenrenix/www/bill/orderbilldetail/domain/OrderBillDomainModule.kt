/*
 * Hilt module: inside a fragment's component, a request for OrderBillDetailInteractor is served by
 * OrderBillDetailModel, which Hilt must itself be able to provide.
 */
package ru.zenrenix.www.bill.orderbilldetail.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OrderBillDomainModule {

    @Binds
    fun bindOrderBillDetailInteractor(model: OrderBillDetailModel): OrderBillDetailInteractor
}

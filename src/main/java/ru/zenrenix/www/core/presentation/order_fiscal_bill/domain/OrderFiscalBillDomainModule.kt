/*
 * Makes Hilt supply OrderFiscalBillModel wherever OrderFiscalBillInteractor is injected in a
 * fragment's graph, the graph that also provides the model's start state.
 */
package ru.zenrenix.www.core.presentation.order_fiscal_bill.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface OrderFiscalBillDomainModule {

    @Binds
    fun bindOrderFiscalBillInteractor(orderFiscalBillModel: OrderFiscalBillModel): OrderFiscalBillInteractor
}

/*
 * Hilt module in the fragment component that supplies OrderFiltersDistrsControlModel wherever
 * OrderFiltersDistrsControlInteractor is injected.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderFiltersDistrsControlModule {

    @Binds
    fun bindOrderFiltersDistrsControlInteractor(orderFiltersDistrsControlModel: OrderFiltersDistrsControlModel): OrderFiltersDistrsControlInteractor
}

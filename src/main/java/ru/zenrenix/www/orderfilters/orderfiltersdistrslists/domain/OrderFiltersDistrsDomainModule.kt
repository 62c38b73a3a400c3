/*
 * Makes Hilt hand out OrderFiltersDistrsModel wherever a fragment's component asks for
 * OrderFiltersDistrsInteractor.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderFiltersDistrsDomainModule {

    @Binds
    fun bindOrderFiltersDistrsInteractor(orderFiltersDistrsModel: OrderFiltersDistrsModel): OrderFiltersDistrsInteractor
}

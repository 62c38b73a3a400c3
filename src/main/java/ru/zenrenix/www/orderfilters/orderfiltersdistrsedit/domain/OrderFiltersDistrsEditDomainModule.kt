/*
 * Hilt module in the fragment component that supplies OrderFiltersDistrsEditModel wherever
 * OrderFiltersDistrsEditInteractor is injected.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderFiltersDistrsEditDomainModule {

    @Binds
    fun bindOrderFiltersDistrsEditInteractor(orderFiltersDistrsEditModel: OrderFiltersDistrsEditModel): OrderFiltersDistrsEditInteractor
}

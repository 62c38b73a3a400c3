/*
 * Hilt module in the fragment component that supplies OrderFiltersDistrsEditRepositoryImpl
 * wherever OrderFiltersDistrsEditRepository is injected.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderFiltersDistrsEditDataModule {

    @Binds
    fun bindOrderFiltersDistrsEditRepository(orderFiltersDistrsEditRepositoryImpl: OrderFiltersDistrsEditRepositoryImpl): OrderFiltersDistrsEditRepository
}

/*
 * Makes Hilt supply OrderFiltersDistrsRepositoryImpl wherever OrderFiltersDistrsRepository is
 * asked for within a fragment's component.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
internal interface OrderFiltersDistrsDataModule {

    @Binds
    fun bindOrderFiltersDistrsRepository(orderFiltersDistrsRepositoryImpl: OrderFiltersDistrsRepositoryImpl): OrderFiltersDistrsRepository
}

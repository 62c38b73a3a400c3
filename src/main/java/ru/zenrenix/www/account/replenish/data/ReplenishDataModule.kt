/*
 * Hilt module in the fragment component that serves ReplenishRepositoryImpl wherever
 * ReplenishModel asks for a ReplenishRepository.
 */
package ru.zenrenix.www.account.replenish.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface ReplenishDataModule {

    @Binds
    fun bindReplenishRepository(impl: ReplenishRepositoryImpl): ReplenishRepository
}

/*
 * Lets Hilt supply LifePayReplenishRepositoryImpl wherever a fragment's graph injects
 * LifePayReplenishRepository.
 */
package ru.zenrenix.www.account.lifepayreplenish.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface LifePayReplenishDataModule {

    @Binds
    fun bindLifePayReplenishRepository(impl: LifePayReplenishRepositoryImpl): LifePayReplenishRepository
}

/*
 * Hilt module in the activity component that supplies DriverReleaseRepositoryImpl wherever a
 * DriverReleaseRepository is injected.
 */
package ru.zenrenix.www.driverrelease.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface DriverReleaseDataModule {

    @Binds
    fun bindDriverReleaseRepository(repository: DriverReleaseRepositoryImpl): DriverReleaseRepository
}

/*
 * Hilt module in the activity component that makes DriverReleaseModel the DriverReleaseInteractor
 * injected into DriverReleasePresenter.
 */
package ru.zenrenix.www.driverrelease.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface DriverReleaseModule {

    @Binds
    fun bindDriverReleaseInteractor(model: DriverReleaseModel): DriverReleaseInteractor
}

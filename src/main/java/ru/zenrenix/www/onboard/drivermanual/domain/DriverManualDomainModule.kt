/*
 * Hilt binding that supplies DriverManualModel wherever DriverManualInteractor is injected within
 * the activity component and its children.
 */
package ru.zenrenix.www.onboard.drivermanual.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface DriverManualDomainModule {

    @Binds
    fun bindDriverManualInteractor(driverManualModel: DriverManualModel): DriverManualInteractor
}

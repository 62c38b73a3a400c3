/*
 * Binds DriverWelcomeModel as the DriverWelcomeInteractor for fragment-level injection.
 */
package ru.zenrenix.www.onboard.driverwelcome.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface DriverWelcomeDomainModule {

    @Binds
    fun bindDriverWelcomeInteractor(driverWelcomeModel: DriverWelcomeModel): DriverWelcomeInteractor
}

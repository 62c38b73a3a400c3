/*
 * Binds the splash interactor to SplashModel, which SplashPresenter then receives through
 * injection.
 */
package ru.zenrenix.www.splash.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface SplashDomainModule {

    @Binds
    fun bindSplashInteractor(splashModel: SplashModel): SplashInteractor
}

/*
 * Binds the splash repository interface to SplashRepositoryImpl in the activity component.
 */
package ru.zenrenix.www.splash.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface SplashDataModule {

    @Binds
    fun bindSplashRepository(splashRepositoryImpl: SplashRepositoryImpl): SplashRepository
}

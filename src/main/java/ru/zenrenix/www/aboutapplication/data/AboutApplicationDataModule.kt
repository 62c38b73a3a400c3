/*
 * Hilt binding that supplies AboutApplicationRepositoryImpl wherever activity-scoped code injects
 * AboutApplicationRepository.
 */
package ru.zenrenix.www.aboutapplication.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface AboutApplicationDataModule {

    @Binds
    fun bindAboutApplicationRepository(repository: AboutApplicationRepositoryImpl): AboutApplicationRepository
}

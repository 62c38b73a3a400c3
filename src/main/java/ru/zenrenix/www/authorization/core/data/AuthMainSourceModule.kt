/*
 * Binds AuthMainSource to AuthMainSourceImpl for Hilt, so screens that ask for the interface
 * receive that implementation.
 */
package ru.zenrenix.www.authorization.core.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * The activity-retained component outlives configuration changes, and so does the bound source.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
interface AuthMainSourceModule {

    /**
     * One source per authorization activity, shared by its screens.
     */
    @Binds
    @ActivityRetainedScoped
    fun bindAuthMainSource(authMainSourceImpl: AuthMainSourceImpl): AuthMainSource
}

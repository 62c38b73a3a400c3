/*
 * Binds AuthMainRepositoryImpl at the activity-retained level. It is unscoped, so each injection
 * gets a new instance with its own flags.
 */
package ru.zenrenix.www.authorization.authmain.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

@Module
@InstallIn(ActivityRetainedComponent::class)
interface AuthMainRepositoryModule {

    @Binds
    fun bindAuthMainRepository(authMainRepositoryImpl: AuthMainRepositoryImpl): AuthMainRepository
}

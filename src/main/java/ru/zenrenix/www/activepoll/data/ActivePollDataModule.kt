/*
 * Within an activity's Hilt component, supplies ActivePollRepositoryImpl wherever an
 * ActivePollRepository is injected.
 */
package ru.zenrenix.www.activepoll.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ActivePollDataModule {

    @Binds
    fun bindActivePollRepository(repository: ActivePollRepositoryImpl): ActivePollRepository
}

/*
 * Hilt binding, installed per activity, that supplies ActivePollModel wherever an
 * ActivePollInteractor is injected.
 */
package ru.zenrenix.www.activepoll.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ActivePollModule {

    @Binds
    fun bindActivePollInteractor(model: ActivePollModel): ActivePollInteractor
}

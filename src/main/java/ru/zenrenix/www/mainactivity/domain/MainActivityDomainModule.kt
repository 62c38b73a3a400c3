/*
 * Internal Hilt module in the activity component that supplies MainActivityModel wherever
 * MainActivityInteractor is injected.
 */
package ru.zenrenix.www.mainactivity.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
internal interface MainActivityDomainModule {

    @Binds
    fun bindMainActivityInteractor(mainActivityModel: MainActivityModel): MainActivityInteractor
}

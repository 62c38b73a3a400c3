/*
 * Hilt module in the activity component that supplies MainActivityRepositoryImpl wherever the
 * domain's MainActivityRepository is injected.
 */
package ru.zenrenix.www.mainactivity.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import ru.zenrenix.www.mainactivity.domain.MainActivityRepository

@Module
@InstallIn(ActivityComponent::class)
interface MainActivityDataModule {

    @Binds
    fun bindMainActivityRepository(mainActivityRepositoryImpl: MainActivityRepositoryImpl): MainActivityRepository
}

/*
 * Hilt binds ProfileRepositoryImpl as the ProfileRepository for injections in activity components.
 */
package ru.zenrenix.www.menu.profile.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
interface ProfileRepositoryModule {

    @Binds
    fun bindProfileRepository(repository: ProfileRepositoryImpl): ProfileRepository
}

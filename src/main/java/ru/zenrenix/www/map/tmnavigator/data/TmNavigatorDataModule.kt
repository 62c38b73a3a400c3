/*
 * Binds the repository implementation for the navigator in the fragment component. The binding has
 * no scope, so each injection gets a new instance.
 */
package ru.zenrenix.www.map.tmnavigator.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.map.tmnavigator.domain.TmNavigatorRepository

@Module
@InstallIn(FragmentComponent::class)
interface TmNavigatorDataModule {

    @Binds
    fun bindTmNavigatorRepository(repository: TmNavigatorRepositoryImpl): TmNavigatorRepository
}

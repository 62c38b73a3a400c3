/*
 * Installs into Hilt's FragmentComponent a binding that supplies MainMenuRepositoryImpl wherever a
 * MainMenuRepository is injected.
 */
package ru.zenrenix.www.menu.mainmenu.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface MainMenuDataModule {

    @Binds
    fun bindMainMenuRepository(repository: MainMenuRepositoryImpl): MainMenuRepository
}

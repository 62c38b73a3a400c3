/*
 * Binds DashboardRepositoryImpl as DashboardRepository for fragments. It is unscoped, so each
 * injection gets a fresh instance.
 */
package ru.zenrenix.www.menu.dashboard.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface DashboardRepositoryModule {

    @Binds
    fun bindDashboardRepository(repository: DashboardRepositoryImpl): DashboardRepository
}

/*
 * Binds DashboardModel as DashboardInteractor for fragments. It is unscoped, so each injection
 * creates a new one.
 */
package ru.zenrenix.www.menu.dashboard.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface DashboardDomainModule {

    @Binds
    fun bindDashboardInteractor(model: DashboardModel): DashboardInteractor
}

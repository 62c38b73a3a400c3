package ru.zenrenix.www.menu.core.data

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.scopes.ActivityRetainedScoped

@Module
@InstallIn(ActivityRetainedComponent::class)
interface DashboardCalendarSourceModule {

    /** One source for the dashboard and all its stats pages. */
    @Binds
    @ActivityRetainedScoped
    fun bindDashboardCalendarSource(source: DashboardCalendarSourceImpl): DashboardCalendarSource
}

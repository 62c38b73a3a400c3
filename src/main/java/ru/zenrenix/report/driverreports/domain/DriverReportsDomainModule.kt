/*
 * Binds DriverReportsModel as the report list screen's interactor in the fragment's Hilt
 * component.
 */
package ru.zenrenix.report.driverreports.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface DriverReportsDomainModule {

    @Binds
    fun bindDriverReportsInteractor(model: DriverReportsModel): DriverReportsInteractor
}

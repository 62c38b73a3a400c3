/*
 * Binds DriverDetailReportModel as the detail screen's interactor in the fragment's Hilt
 * component, so any request for the interface gets the model.
 */
package ru.zenrenix.report.driverdetailreport.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
interface DriverDetailReportDomainModule {

    @Binds
    fun bindDriverDetailReportInteractor(model: DriverDetailReportModel): DriverDetailReportInteractor
}

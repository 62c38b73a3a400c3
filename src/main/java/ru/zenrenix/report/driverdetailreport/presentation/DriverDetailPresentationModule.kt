/*
 * Builds the detail screen's state for each fragment from its arguments. requireArguments throws
 * when the fragment has none, and a missing report id key reads as 0 through Bundle.getInt.
 */
package ru.zenrenix.report.driverdetailreport.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.report.driverdetailreport.domain.DriverDetailReportState

@Module
@InstallIn(FragmentComponent::class)
object DriverDetailPresentationModule {

    /** The report asked for comes with the screen's arguments. */
    @Provides
    fun provideDriverDetailReportState(fragment: Fragment): DriverDetailReportState =
        DriverDetailReportState(reportId = fragment.requireArguments().getInt(DriverDetailReportFragment.ARGUMENT_REPORT_ID))
}

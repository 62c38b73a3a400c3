package ru.zenrenix.www.cashbox.cashboxreport.presentation

import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import ru.zenrenix.www.cashbox.cashboxreport.domain.CashboxReportDomainModule

@Module
@InstallIn(FragmentComponent::class)
object CashboxReportPresentationModule {

    /** Whether the shift is open, as the screen was opened with (false when not given). */
    @Provides
    @CashboxReportDomainModule.CashboxIsOpened
    fun provideCashboxIsOpened(fragment: Fragment): Boolean =
        fragment.arguments?.getBoolean(CashboxReportFragment.ARGUMENT_CASHBOX_IS_OPENED) ?: false
}

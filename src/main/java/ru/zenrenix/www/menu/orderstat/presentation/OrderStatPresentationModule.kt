/*
 * Supplies the fragment-scoped DatePeriodEnum from the period code stored by
 * OrderStatFragment.newInstance.
 */
package ru.zenrenix.www.menu.orderstat.presentation

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum
import ru.zenrenix.www.menu.dashboard.domain.toDatePeriodEnum

@Module
@InstallIn(FragmentComponent::class)
interface OrderStatPresentationModule {
    companion object {

        /**
         * If the fragment has no arguments, or the conversion yields null, the period falls back
         * to DAY.
         */
        @Provides
        fun provideDatePeriodEnum(fragment: Fragment): DatePeriodEnum =
            fragment.arguments?.getInt(OrderStatFragment.ARGUMENT_PERIOD_TYPE)
                ?.toDatePeriodEnum()
                ?: DatePeriodEnum.DAY
                ?: throw IllegalArgumentException("AddBankCardFragment: argument bankCardOperationType isn't specified")
    }
}

/*
 * Hilt module for the cashbox report domain layer, available in fragment scope, which also
 * declares a qualifier for the cashbox-opened flag.
 */
package ru.zenrenix.www.cashbox.cashboxreport.domain

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import javax.inject.Qualifier

@Module
@InstallIn(FragmentComponent::class)
interface CashboxReportDomainModule {

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class CashboxIsOpened

    /**
     * Any fragment that injects CashboxReportInteractor gets the CashboxReportModel instance.
     */
    @Binds
    fun bindCashboxReportInteractor(balanceModel: CashboxReportModel): CashboxReportInteractor
}

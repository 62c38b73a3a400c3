/*
 * observeReport carries no values, so callers read the report only through CashboxReportState.
 */
package ru.zenrenix.www.cashbox.cashboxreport.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface CashboxReportInteractor : Interactor<CashboxReportState> {

    fun observeReport(): Completable
}

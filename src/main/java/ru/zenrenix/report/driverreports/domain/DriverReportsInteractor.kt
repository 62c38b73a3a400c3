package ru.zenrenix.report.driverreports.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface DriverReportsInteractor : Interactor<DriverReportsState> {

    /** Keeps the state's list up to date with the reports the server offers. */
    fun observeDriverReports(): Completable
}

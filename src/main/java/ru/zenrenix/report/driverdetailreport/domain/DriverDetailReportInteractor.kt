package ru.zenrenix.report.driverdetailreport.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface DriverDetailReportInteractor : Interactor<DriverDetailReportState> {

    /** Puts the server's reply to the request into the state. */
    fun observeDriverDetailReport(): Completable

    /** Asks the server for the report whenever the connection is up and the report not yet here. */
    fun observeNetworkConnection(): Completable
}

package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport

interface DriverReportRepository {

    fun observeDriverReports(): Observable<List<DriverReport>>

    /** The detail report last asked for; the stream ends with DriverDetailReportException if the server could not make it. */
    fun observeDriverDetailReport(): Observable<Optional<DriverReport>>

    fun sendGetDriverDetailReport(reportId: Int)
}

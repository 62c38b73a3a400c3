/*
 * Lists driver reports and fetches a detailed one. The list arrives as raw bytes with a size and
 * is read directly or as a stream. sendGetDriverReport asks for a report by id and guid.
 */
package ru.zenrenix.www.core.data.network.driverreport

import io.reactivex.Observable
import java.util.Optional

interface DriverReportNetwork {

    fun observeDriverReports(): Observable<List<DriverReportResponse>>

    fun observeDriverDetailReport(): Observable<Optional<DriverDetailReportResponse>>

    fun getDriverReports(): List<DriverReportResponse>

    fun sendGetDriverReport(reportId: Int, guid: String)

    fun receiveDriverReports(inBuffer: ByteArray, size: Int)

    fun receiveDriverReport(inBuffer: ByteArray)
}

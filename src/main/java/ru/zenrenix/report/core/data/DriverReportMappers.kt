/*
 * Turns the server's report replies into domain DriverReport values. A list entry gives only an id
 * and a name. A detail reply has neither, so the caller passes them in, and the reply's params are
 * kept in order.
 */
package ru.zenrenix.report.core.data

import ru.zenrenix.www.core.data.network.driverreport.DriverDetailReportResponse
import ru.zenrenix.www.core.data.network.driverreport.DriverReportResponse
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport
import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReportParam

fun List<DriverReportResponse>.toDriverReports(): List<DriverReport> =
    map { DriverReport(it.id, it.name) }

fun DriverDetailReportResponse.toDriverReport(id: Int, name: String): DriverReport =
    DriverReport(id, name, params.map { DriverReportParam(it.name, it.value) })

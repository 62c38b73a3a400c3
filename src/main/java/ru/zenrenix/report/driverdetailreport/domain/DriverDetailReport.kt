/*
 * Models a detail report request's state: a loaded report, a failure with its cause, loading, or
 * not yet defined.
 */
package ru.zenrenix.report.driverdetailreport.domain

import ru.zenrenix.www.core.domain.usecase.driverreport.DriverReport

sealed class DriverDetailReport {
    data class Success(val driverReport: DriverReport): DriverDetailReport()
    data class Error(val exception: Throwable): DriverDetailReport()
    object InProgress : DriverDetailReport()
    object Undefined: DriverDetailReport()
}

/*
 * The screen state: which report it shows, its loading result and whether the network is up.
 */
package ru.zenrenix.report.driverdetailreport.domain

data class DriverDetailReportState(
    val reportId: Int,
    val driverDetailReport: DriverDetailReport = DriverDetailReport.Undefined,
    val isNetworkConnected: Boolean = true
)

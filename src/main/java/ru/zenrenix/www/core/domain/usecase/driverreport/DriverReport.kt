package ru.zenrenix.www.core.domain.usecase.driverreport

/**
 * A report the server makes for the driver: its name and its lines (name - value).
 */
data class DriverReport(
    val id: Int,
    val name: String,
    val params: List<DriverReportParam> = emptyList()
)

data class DriverReportParam(val name: String, val value: String)

/** The server could not make the detail report asked for. */
class DriverDetailReportException : Exception()

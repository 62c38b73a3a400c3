package ru.zenrenix.www.core.data.network.driverreport

/**
 * A report the driver may ask for, with the amount it shows.
 */
data class DriverReportResponse(
    val id: Int,
    val name: String,
    val amount: Int
)

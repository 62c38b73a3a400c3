/*
 * One name and value pair of a detailed driver report, both kept as text.
 */
package ru.zenrenix.www.core.data.network.driverreport

data class DriverDetailReportParamResponse(
    val name: String,
    val value: String
)

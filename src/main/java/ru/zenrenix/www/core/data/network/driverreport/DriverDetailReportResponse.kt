/*
 * Network model of a driver's detail report; every field must be given, since none has a default.
 */
package ru.zenrenix.www.core.data.network.driverreport

data class DriverDetailReportResponse(
    val guid: String,
    val isSuccessReport: Boolean,
    val params: List<DriverDetailReportParamResponse>
)

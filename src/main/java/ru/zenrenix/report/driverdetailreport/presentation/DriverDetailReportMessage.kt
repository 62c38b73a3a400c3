/*
 * Which message the detail screen shows over the report, if any.
 */
package ru.zenrenix.report.driverdetailreport.presentation

enum class DriverDetailReportMessage {
    LOADING,
    NO_NETWORK_CONNECTION,
    GET_REPORT_ERROR
}

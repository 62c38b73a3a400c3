/*
 * The row kinds of the detail report list; their ordinals serve as the adapter's view types.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

enum class DriverDetailReportItemType {
    REPORT_PARAM,
    REPORT_DIVIDER
}

/*
 * The list's only row kind; its ordinal is the adapter view type.
 */
package ru.zenrenix.report.driverreports.presentation.adapter

enum class DriverReportItemsType {
    REPORT
}

/*
 * Row model for the driver reports list holding a report's name; its typeId is REPORT.
 */
package ru.zenrenix.report.driverreports.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DriverReportItem(
    override val id: Long,
    val reportName: String
) : BaseListItem {
    override val typeId: Int = DriverReportItemsType.REPORT.ordinal
}

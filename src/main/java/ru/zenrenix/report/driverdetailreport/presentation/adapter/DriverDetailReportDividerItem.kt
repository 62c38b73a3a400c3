/*
 * Divider row for the driver detail report list; its typeId is REPORT_DIVIDER and id defaults to
 * 0.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DriverDetailReportDividerItem(
    override val id: Long = 0
) : BaseListItem {
    override val typeId = DriverDetailReportItemType.REPORT_DIVIDER.ordinal
}

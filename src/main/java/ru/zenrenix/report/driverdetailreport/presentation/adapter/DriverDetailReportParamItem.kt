/*
 * Name-value row model for the driver detail report list, whose typeId REPORT_PARAM selects its
 * view type.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DriverDetailReportParamItem(
    override val id: Long,
    val name: String,
    val value: String
) : BaseListItem {
    override val typeId = DriverDetailReportItemType.REPORT_PARAM.ordinal
}

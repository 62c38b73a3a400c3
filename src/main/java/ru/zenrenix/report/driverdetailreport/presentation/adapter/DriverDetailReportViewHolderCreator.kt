/*
 * Creates the rows that show one report parameter, pairing the REPORT_PARAM ordinal with the
 * report item layout.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.report.R

class DriverDetailReportViewHolderCreator :
    BaseViewHolderCreator<DriverDetailReportParamItem, DriverDetailReportViewHolder>(
        DriverDetailReportItemType.REPORT_PARAM.ordinal,
        R.layout.driver_detail_report_item
    ) {

    override fun createViewHolder(itemView: View) = DriverDetailReportViewHolder(itemView)
}

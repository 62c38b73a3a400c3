/*
 * Adds the divider row to the multi-holder list adapter. The creator pairs the REPORT_DIVIDER
 * ordinal, used as the view type, with the divider layout, and the holder it makes binds nothing
 * because the row has no data.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.report.R

/** The divider's line is all in its layout; there is nothing to bind. */
class DriverDetailReportDividerViewHolder(itemView: View) : BaseViewHolder<DriverDetailReportDividerItem>(itemView) {

    override fun bind(listItem: DriverDetailReportDividerItem) = Unit
}

class DriverDetailReportDividerViewHolderCreator :
    BaseViewHolderCreator<DriverDetailReportDividerItem, DriverDetailReportDividerViewHolder>(
        DriverDetailReportItemType.REPORT_DIVIDER.ordinal,
        R.layout.driver_detail_report_divider
    ) {

    override fun createViewHolder(itemView: View) = DriverDetailReportDividerViewHolder(itemView)
}

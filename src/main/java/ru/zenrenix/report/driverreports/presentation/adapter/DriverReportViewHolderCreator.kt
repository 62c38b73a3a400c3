/*
 * Creates report rows with the REPORT ordinal as view type and gives each holder the callback that
 * receives the row's id on a click.
 */
package ru.zenrenix.report.driverreports.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.report.R

class DriverReportViewHolderCreator(private val itemClick: (id: Long) -> Unit) :
    BaseViewHolderCreator<DriverReportItem, DriverReportViewHolder>(DriverReportItemsType.REPORT.ordinal, R.layout.driver_reports_item) {

    override fun createViewHolder(itemView: View) = DriverReportViewHolder(itemView, itemClick)
}

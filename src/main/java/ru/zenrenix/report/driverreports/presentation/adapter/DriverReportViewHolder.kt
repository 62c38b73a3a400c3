/*
 * Holder for a driver report row that shows the report name and passes taps on the row to
 * itemClick as the item's id.
 */
package ru.zenrenix.report.driverreports.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.report.databinding.DriverReportsItemBinding

class DriverReportViewHolder(
    itemView: View,
    private val itemClick: (id: Long) -> Unit
) : BaseViewHolder<DriverReportItem>(itemView) {

    private val binding = DriverReportsItemBinding.bind(itemView)

    override fun bind(listItem: DriverReportItem) {
        binding.textReportName.text = listItem.reportName

        // Set again on every bind, so a recycled row reports the id of the item it now shows, not
        // the earlier one.
        itemView.setThrottleClickListener {
            itemClick(listItem.id)
        }
    }
}

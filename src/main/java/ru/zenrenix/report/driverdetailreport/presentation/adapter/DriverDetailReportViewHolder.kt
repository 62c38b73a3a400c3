/*
 * Holder that shows a DriverDetailReportParamItem by writing its name and value into the two text
 * views of the bound item layout.
 */
package ru.zenrenix.report.driverdetailreport.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.report.databinding.DriverDetailReportItemBinding

class DriverDetailReportViewHolder(itemView: View) :
    BaseViewHolder<DriverDetailReportParamItem>(itemView) {

    /**
     * Bound once per holder, so every bind call reuses these views.
     */
    private val binding = DriverDetailReportItemBinding.bind(itemView)

    override fun bind(listItem: DriverDetailReportParamItem) {
        binding.textParamName.setText(listItem.name)
        binding.textParamValue.setText(listItem.value)
    }
}

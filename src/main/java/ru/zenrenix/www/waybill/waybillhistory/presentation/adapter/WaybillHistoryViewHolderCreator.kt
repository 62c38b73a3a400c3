/*
 * Inflates waybill_history_item rows for the WAYBILL view type and gives every holder it creates
 * the same two click callbacks, so the fragment's handlers reach each row.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.waybill.R

class WaybillHistoryViewHolderCreator(
    private val waybillClick: (item: WaybillHistoryItem) -> Unit,
    private val inspectionClick: (id: Long, type: WaybillInspectionType) -> Unit
) : BaseViewHolderCreator<WaybillHistoryItem, WaybillHistoryViewHolder>(WaybillHistoryItemType.WAYBILL.ordinal, R.layout.waybill_history_item) {

    override fun createViewHolder(itemView: View) = WaybillHistoryViewHolder(itemView, waybillClick, inspectionClick)
}

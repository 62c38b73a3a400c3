/*
 * Inflates inspection_history_item rows for the INSPECTION view type and wraps each in an
 * InspectionHistoryViewHolder that takes no click callbacks.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.waybill.R

class InspectionHistoryViewHolderCreator :
    BaseViewHolderCreator<InspectionHistoryItem, InspectionHistoryViewHolder>(InspectionHistoryItemType.INSPECTION.ordinal, R.layout.inspection_history_item) {

    override fun createViewHolder(itemView: View) = InspectionHistoryViewHolder(itemView)
}

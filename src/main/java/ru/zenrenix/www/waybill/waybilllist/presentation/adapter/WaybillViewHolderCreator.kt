/*
 * Makes the holders for the waybill rows, registered under the WAYBILL ordinal with the
 * waybill_list_item layout. Every holder gets the same click callback, which receives the row's
 * id.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator
import ru.zenrenix.www.waybill.R

class WaybillViewHolderCreator(
    private val itemClick: (id: Long) -> Unit
) : BaseViewHolderCreator<WaybillListItem, WaybillViewHolder>(WaybillListItemType.WAYBILL.ordinal, R.layout.waybill_list_item) {

    override fun createViewHolder(itemView: View) = WaybillViewHolder(itemView, itemClick)
}

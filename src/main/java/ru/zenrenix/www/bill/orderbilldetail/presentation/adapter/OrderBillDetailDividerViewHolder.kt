package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

/** A line between parts of the bill; it shows nothing of the item. */
internal class OrderBillDetailDividerViewHolder(itemView: View) : BaseViewHolder<OrderBillDetailDividerItem>(itemView) {
    override fun bind(listItem: OrderBillDetailDividerItem) = Unit
}

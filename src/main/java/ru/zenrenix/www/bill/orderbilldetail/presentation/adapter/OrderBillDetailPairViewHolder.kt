/*
 * Fills a pair row: it sets the description, the value and the value's weight from the item.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.graphics.Typeface
import android.view.View
import ru.zenrenix.www.bill.databinding.ItemOrderBillDetailRowPairBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

internal class OrderBillDetailPairViewHolder(itemView: View) : BaseViewHolder<OrderBillDetailPairItem>(itemView) {

    private val binding = ItemOrderBillDetailRowPairBinding.bind(itemView)

    override fun bind(listItem: OrderBillDetailPairItem) {
        binding.textDescription.text = listItem.description
        binding.textValue.text = listItem.value
        // The weight is set on every bind, including back to NORMAL, so a recycled holder does not
        // keep bold from an earlier item.
        binding.textValue.setTypeface(null, if (listItem.boldValue) Typeface.BOLD else Typeface.NORMAL)

    }

}

/*
 * Fills one triple row of the order bill detail list: the item's description, value and sum
 * strings go into three text views, through a view binding created once per holder from its item
 * view and reused on every bind.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import android.view.View
import ru.zenrenix.www.bill.databinding.ItemOrderBillDetailRowTripleBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class OrderBillDetailTripleViewHolder(itemView: View) :
    BaseViewHolder<OrderBillDetailTripleItem>(itemView) {

    private val binding: ItemOrderBillDetailRowTripleBinding =
        ItemOrderBillDetailRowTripleBinding.bind(itemView)

    override fun bind(listItem: OrderBillDetailTripleItem) {
        binding.textDescription.text = listItem.description
        binding.textValue1.text = listItem.value
        binding.textValue2.text = listItem.sum
    }
}

/*
 * Immutable list row holding a description, value and sum, whose typeId is the ROW_TRIPLE ordinal
 * of OrderBillDetailItemType; id defaults to 0.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrderBillDetailTripleItem(
    override val id: Long = 0,
    val description: String,
    val value: String,
    val sum: String
) : BaseListItem {
    override val typeId: Int = OrderBillDetailItemType.ROW_TRIPLE.ordinal
}

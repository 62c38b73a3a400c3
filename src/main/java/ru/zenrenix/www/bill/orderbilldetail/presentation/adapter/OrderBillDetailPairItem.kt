/*
 * A row with a description and a value, plus a flag that renders the value in bold.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

internal data class OrderBillDetailPairItem(
    override val id: Long = 0,
    val description: String,
    val value: String,
    val boldValue: Boolean,
) : BaseListItem {

    override val typeId: Int = OrderBillDetailItemType.ROW_PAIR.ordinal

}

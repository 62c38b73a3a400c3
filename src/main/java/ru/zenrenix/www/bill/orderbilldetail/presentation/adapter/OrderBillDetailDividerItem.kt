/*
 * A divider row that carries no data beyond its id and type.
 */
package ru.zenrenix.www.bill.orderbilldetail.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

internal data class OrderBillDetailDividerItem(override val id: Long = 0) : BaseListItem {

	override val typeId: Int = OrderBillDetailItemType.DIVIDER.ordinal

}

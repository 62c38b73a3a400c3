package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** The day's summary above the orders: completed count and the driver's profit. */
data class OrderHistoryHeaderItem(
    val currentTime: Int,
    val timeOffset: Int,
    val ordersCount: Int,
    val totalSum: Float,
    val currency: String
) : BaseListItem {

    override val id: Long = 0L

    override val typeId: Int = OrderHistoryItemTypes.HEADER_ITEM_TYPE.ordinal
}

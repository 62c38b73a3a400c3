package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAddressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAttributePropertiesItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListCardBackgroundItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDistanceWayItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListInformationMessageItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyBackgroundTextItem

/**
 * An auction order card: like a regular one, without accept buttons; a tap opens the auction.
 */
data class AuctionOrderItem(
    override val id: Long,
    val cardBackgroundItem: OrderListCardBackgroundItem,
    val topPanelItem: OrderListTopPanelItem,
    val informationMessageItem: OrderListInformationMessageItem,
    val startAddressDateItem: OrderStartAddressDateItem,
    val distanceItem: OrderDistanceItem,
    val tariffItem: OrderTariffItem,
    val paymentItem: OrderPaymentItem,
    val addressItem: OrderListAddressItem,
    val distanceWayItem: OrderListDistanceWayItem,
    val attributePropertiesItem: OrderListAttributePropertiesItem,
    val commentItem: OrderTitleBodyBackgroundTextItem
) : BaseListItem {

    override val typeId: Int = OrderListItemType.AUCTION_ORDER.ordinal
}

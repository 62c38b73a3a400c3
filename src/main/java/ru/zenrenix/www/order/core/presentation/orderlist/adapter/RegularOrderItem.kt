/*
 * Bundles, in one list entry, the render items that make up a regular order card in the order
 * list, together with the entry's id and a fixed view type taken from OrderListItemType.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAddressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAttributePropertiesItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListCardBackgroundItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDelayedAcceptTimerItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDistanceWayItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListInformationMessageItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListProgressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
import ru.zenrenix.www.order.core.presentation.render.OrderDistanceItem
import ru.zenrenix.www.order.core.presentation.render.OrderPaymentItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.render.OrderTariffItem
import ru.zenrenix.www.order.core.presentation.render.OrderTitleBodyBackgroundTextItem

/**
 * Each card section comes as its own render item. Because this is a data class, equals, hashCode
 * and copy compare or carry every constructor value, so a change in any one section makes a new
 * entry unequal to the old one. The server time settings and offset default to
 * ServerTimeSettings() and 0 when callers omit them.
 */
data class RegularOrderItem(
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
    val commentItem: OrderTitleBodyBackgroundTextItem,
    val accentButtonItem: OrderListAccentButtonItem,
    val delayedAcceptTimerItem: OrderListDelayedAcceptTimerItem,
    val progressItem: OrderListProgressItem,
    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings(),
    val serverTimeOffset: Int = 0
) : BaseListItem {

    /**
     * The value is the enum's position, so reordering OrderListItemType changes it. Being declared
     * in the body, it is left out of equals, hashCode and copy.
     */
    override val typeId: Int = OrderListItemType.REGULAR_ORDER.ordinal

}

/*
 * Describes one combined-order card in the order list as a single immutable entry. It holds one
 * ready-made render item for each card section, plus the size of the combined order and the server
 * time data. The list identifies the entry by id and the fixed typeId below. Because it is a data
 * class, equality and copy cover every constructor property, so two entries differ whenever any
 * section item, the size or the time fields differ.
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
 * combineOrderSize is taken as given with no range check. serverTimeSettings falls back to a
 * default ServerTimeSettings() and serverTimeOffset to 0 when callers omit them.
 */
data class CombineOrderItem(
  override val id: Long,
  val combineOrderSize: Int,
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
   * The value is the enum ordinal, so reordering OrderListItemType changes it. For example, if
   * COMBINE_ORDER is the third constant, typeId is 2.
   */
  override val typeId = OrderListItemType.COMBINE_ORDER.ordinal

}

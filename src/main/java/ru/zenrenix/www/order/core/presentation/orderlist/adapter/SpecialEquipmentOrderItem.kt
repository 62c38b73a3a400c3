/*
 * Holds what a special equipment order card shows (background, top panel, start date, addresses
 * and attributes), keyed by the order id.
 */
package ru.zenrenix.www.order.core.presentation.orderlist.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAddressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListAttributePropertiesItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListCardBackgroundItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
import ru.zenrenix.www.order.core.presentation.render.OrderStartAddressDateItem

/**
 * A special equipment order card: date, addresses and attributes only.
 */
data class SpecialEquipmentOrderItem(
    override val id: Long,
    val cardBackgroundItem: OrderListCardBackgroundItem,
    val topPanelItem: OrderListTopPanelItem,
    val startAddressDateItem: OrderStartAddressDateItem,
    val addressItem: OrderListAddressItem,
    val attributePropertiesItem: OrderListAttributePropertiesItem
) : BaseListItem {

    /**
     * Reports the ordinal of SPECIAL_EQUIPMENT_ORDER, the same number that
     * SpecialEquipmentOrderViewHolderCreator registers, which pairs this item with that holder.
     */
    override val typeId: Int = OrderListItemType.SPECIAL_EQUIPMENT_ORDER.ordinal
}

package ru.zenrenix.www.order.core.presentation.orderlist.adapter

/**
 * The card types of the order list; an item's typeId is its type's ordinal.
 */
enum class OrderListItemType {
    REGULAR_ORDER,
    COMBINE_ORDER,
    AUCTION_ORDER,
    SPECIAL_EQUIPMENT_ORDER
}

/*
 * The ordinals serve as view-type ids: header 0, order row 1.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter

enum class OrderHistoryItemTypes {
    HEADER_ITEM_TYPE, LIST_ITEM_TYPE
}

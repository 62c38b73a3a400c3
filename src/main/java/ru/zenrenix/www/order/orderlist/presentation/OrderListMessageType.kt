package ru.zenrenix.www.order.orderlist.presentation

/**
 * The text shown above an order list in place of orders.
 */
enum class OrderListMessageType {
    WAIT_FREE_ORDER,
    REGISTER_AT_PARKING_TO_WATCH_ORDERS
}

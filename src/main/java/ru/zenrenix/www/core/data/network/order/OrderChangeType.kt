package ru.zenrenix.www.core.data.network.order

/**
 * Which orders the incoming order info packets change.
 */
enum class OrderChangeType {
    PARKING_ORDERS,
    INCOMING_ORDER,
    CHANGED_ORDER
}

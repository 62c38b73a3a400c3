package ru.zenrenix.www.core.domain.usecase.order

/**
 * Where the driver stands with an order, sent with each location (by its ordinal).
 */
enum class OrderStatusToSend {
    NO_ORDER,
    MOVE_TO_CLIENT,
    AT_PLACE,
    CLIENT_INSIDE
}

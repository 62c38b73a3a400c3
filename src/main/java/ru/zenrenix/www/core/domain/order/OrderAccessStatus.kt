package ru.zenrenix.www.core.domain.order

/**
 * How far an order has gone, in the order it goes there: isOrderAccessGranted compares by
 * declaration order.
 */
enum class OrderAccessStatus {
    OTHER,
    HANGING_ORDER,
    AFTER_CONFIRM,
    AFTER_AT_PLACE,
    AFTER_CLINT_NOT_OUT,
    AFTER_CLIENT_IN_CAR
}

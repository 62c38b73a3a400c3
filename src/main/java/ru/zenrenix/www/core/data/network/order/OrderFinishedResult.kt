package ru.zenrenix.www.core.data.network.order

/**
 * Why the current order left the driver.
 */
enum class OrderFinishedResult {
    ORDER_TERMINATED,
    ORDER_CANCELED_BY_DRIVER,
    ORDER_CANCELED_BY_OPERATOR,
    ORDER_FINISHED_BY_OPERATOR,
    DRIVER_REMOVED_FROM_ORDER,
    NO_ORDER_AFTER_AUTH
}

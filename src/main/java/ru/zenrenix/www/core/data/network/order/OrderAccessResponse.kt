package ru.zenrenix.www.core.data.network.order

/** Named like DBOrderAccessType, which the order controller maps it to by name. */
enum class OrderAccessResponse {
    DISABLED,
    ALWAYS_ENABLED,
    ENABLED_AFTER_CONFIRM,
    ENABLED_AFTER_AT_PLACE,
    ENABLED_AFTER_CLIENT_NOT_OUT,
    ENABLED_AFTER_CLIENT_IN_CAR,
    ENABLED_FOR_HANGING_ORDERS
}

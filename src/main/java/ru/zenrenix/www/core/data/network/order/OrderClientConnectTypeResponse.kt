package ru.zenrenix.www.core.data.network.order

/**
 * How the driver may reach the client of an order.
 */
enum class OrderClientConnectTypeResponse {
    FORBIDDEN,
    CLIENT,
    OPERATOR,
    CALL_CENTER
}

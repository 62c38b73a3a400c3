/*
 * Ways an order can be created, with UNKNOWN first.
 */
package ru.zenrenix.www.core.data.network.order

enum class OrderCreationWayResponse {
    UNKNOWN,
    OPERATOR,
    SMS,
    MARKET,
    COMMON_API,
    TMT_API,
    TAXOPHONE,
    DRIVER,
    DAILY_ORDER
}

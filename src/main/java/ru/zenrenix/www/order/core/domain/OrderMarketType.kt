package ru.zenrenix.www.order.core.domain

/** Which outside market an order came from. */
enum class OrderMarketType {
    UNKNOWN,
    YANDEX,
    OEC
}

package ru.zenrenix.www.order.core.domain

/** The market channel an order came through. */
enum class MarketChanel {
    UNKNOWN,
    YANDEX,
    OEC,
    RBT,
    UP_UP,
    _1331
}

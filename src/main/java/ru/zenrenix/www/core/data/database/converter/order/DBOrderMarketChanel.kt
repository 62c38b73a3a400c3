/*
 * _1331 needs its underscore because a Kotlin identifier can't start with a digit.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderMarketChanel {
    UNKNOWN,
    YANDEX,
    OEC,
    RBT,
    UP_UP,
    _1331
}

/*
 * The market type of an order: UNKNOWN, YANDEX or OEC.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderMarketType {
    UNKNOWN,
    YANDEX,
    OEC
}

/*
 * Stored by name through OrderConverter; names it does not know read back as UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderCreationWay {
    UNKNOWN,
    OPERATOR,
    DRIVER,
    SMS,
    TAXOPHONE,
    TMT_API,
    COMMON_API,
    MARKET,
    DAILY_ORDER
}

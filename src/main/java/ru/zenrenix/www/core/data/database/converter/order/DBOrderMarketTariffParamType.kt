/*
 * The value type of a market tariff parameter, or UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.order

enum class DBOrderMarketTariffParamType {
    UNKNOWN,
    CURRENCY,
    BOOLEAN,
    INTEGER,
    FLOAT,
    STRING
}

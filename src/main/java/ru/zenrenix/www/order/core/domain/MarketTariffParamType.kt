package ru.zenrenix.www.order.core.domain

/** The kind of value a market tariff parameter holds. */
enum class MarketTariffParamType {
    UNKNOWN,
    CURRENCY,
    BOOLEAN,
    INTEGER,
    FLOAT,
    STRING
}

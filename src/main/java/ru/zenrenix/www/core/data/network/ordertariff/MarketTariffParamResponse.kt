package ru.zenrenix.www.core.data.network.ordertariff

/**
 * A parameter of a market tariff: its name, short code, kind and default value.
 */
data class MarketTariffParamResponse(
    val description: String,
    val code: String,
    val type: MarketTariffParamTypeResponse,
    val defaultValue: String
)

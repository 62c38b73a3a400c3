/*
 * Tariff versions grouped by market; an empty list by default.
 */
package ru.zenrenix.www.core.data.network.ordertariff

data class MarketTariffVersionsResponse(
    val markets: List<TariffMarketResponse> = emptyList()
)

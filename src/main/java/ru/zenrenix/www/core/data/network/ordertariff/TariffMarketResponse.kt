/*
 * One market's id with the versions of its tariffs.
 */
package ru.zenrenix.www.core.data.network.ordertariff

data class TariffMarketResponse(
    val marketId: Int,
    val tariffs: List<MarketTariffVersionResponse>
)

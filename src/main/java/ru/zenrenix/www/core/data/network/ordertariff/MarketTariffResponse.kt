package ru.zenrenix.www.core.data.network.ordertariff

/**
 * A tariff of an order market; id 0 means none received yet.
 */
data class MarketTariffResponse(
    val version: Int = 0,
    val marketId: Int = 0,
    val name: String = "",
    val id: Int = 0,
    val xml: ByteArray = byteArrayOf(),
    val params: List<MarketTariffParamResponse> = emptyList(),
    val cities: List<MarketTariffCityResponse> = emptyList()
)

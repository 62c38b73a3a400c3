/*
 * A market list with its version, empty and zero by default.
 */
package ru.zenrenix.www.core.data.network.ordermarket

data class OrderMarketsResponse(
    val version: Int = 0,
    val orderMarkets: List<OrderMarketResponse> = emptyList()
)

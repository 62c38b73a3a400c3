/*
 * Pairs a market tariff id with a version number.
 */
package ru.zenrenix.www.core.data.network.ordertariff

data class MarketTariffVersionResponse(
    val tariffId: Int,
    val tariffVersion: Int
)

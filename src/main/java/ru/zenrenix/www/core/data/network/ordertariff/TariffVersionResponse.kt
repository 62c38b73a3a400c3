/*
 * A tariff id paired with a version number.
 */
package ru.zenrenix.www.core.data.network.ordertariff

data class TariffVersionResponse(
    val id: Int,
    val version: Int
)

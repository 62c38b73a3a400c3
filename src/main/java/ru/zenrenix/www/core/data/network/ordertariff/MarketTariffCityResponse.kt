/*
 * A market tariff city with its id, name and coordinate list.
 */
package ru.zenrenix.www.core.data.network.ordertariff

import ru.zenrenix.www.core.domain.location.LatLng

data class MarketTariffCityResponse(
    val id: Int,
    val name: String,
    val coordinates: List<LatLng>
)

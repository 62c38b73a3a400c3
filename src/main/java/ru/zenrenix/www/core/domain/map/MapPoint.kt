/*
 * An addressed map coordinate that can be turned into the location LatLng type.
 */
package ru.zenrenix.www.core.domain.map

import ru.zenrenix.www.core.domain.location.LatLng

data class MapPoint(val address: String, val latitude: Double, val longitude: Double) {

    /**
     * Drops the address, passing latitude then longitude in that order.
     */
    fun toLatLng() = LatLng(latitude, longitude)

}

package ru.zenrenix.www.core.domain.location

/**
 * A point on the map, in degrees; the default one is 0, 0.
 */
data class LatLng(val latitude: Double = 0.0, val longitude: Double = 0.0) {
    /**
     * No point: both coordinates are 0.
     */
    fun isEmpty() = latitude == 0.0 && longitude == 0.0
}

/*
 * A latitude and longitude held as Doubles; the Float constructor widens both values.
 */
package ru.zenrenix.www.core.data.network.zone

data class LatLng(
    val latitude: Double,
    val longitude: Double
) {
    constructor(latitude: Float, longitude: Float) : this(latitude.toDouble(), longitude.toDouble())
}

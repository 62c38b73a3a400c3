/*
 * Converts between Android's Location and GeoLocation field by field; toGeoLocation adds the
 * satellite list and turns a null provider into an empty string, while toLocation leaves
 * satellites behind.
 */
package ru.zenrenix.www.core.data.location

import android.location.Location

fun Location.toGeoLocation(satellites: List<GeoSatellite>) = GeoLocation(
    latitude = latitude,
    longitude = longitude,
    speed = speed,
    bearing = bearing,
    accuracy = accuracy,
    altitude = altitude,
    time = time,
    provider = provider.orEmpty(),
    satellites = satellites
)

fun GeoLocation.toLocation(): Location = Location(provider).also {
    it.latitude = latitude
    it.longitude = longitude
    it.speed = speed
    it.bearing = bearing
    it.accuracy = accuracy
    it.altitude = altitude
    it.time = time
}

package ru.zenrenix.www.core.data.network.zone

/**
 * Time and distance of the way from zone fromZoneId to zone toZoneId.
 */
data class ZonePathResponse(
    val fromZoneId: Int,
    val toZoneId: Int,
    val time: Int,
    val distance: Float,
    val zoneGroupId: Int?,
    val version: Int
)

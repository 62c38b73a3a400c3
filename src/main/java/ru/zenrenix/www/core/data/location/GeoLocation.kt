package ru.zenrenix.www.core.data.location

/** A position fix, with the satellites used for it (empty for a fix without GPS). */
data class GeoLocation(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val altitude: Double,
    val time: Long,
    val provider: String,
    val satellites: List<GeoSatellite>
)

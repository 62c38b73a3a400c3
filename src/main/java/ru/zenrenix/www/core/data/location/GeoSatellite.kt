package ru.zenrenix.www.core.data.location

/** A satellite used in a fix: its number and signal strength (dB). */
data class GeoSatellite(
    val prn: Int,
    val snr: Float
)

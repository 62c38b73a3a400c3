package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

/**
 * With the defaults this is an empty address at 0.0, 0.0 with radius 0.
 */
data class DestinationAddress(val address: String = "", val lat: Double = 0.0, val lon: Double = 0.0, val radius: Int = 0)

package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

/**
 * With the defaults this is an empty address at 0.0, 0.0 with radius 0. Saved as JSON in the name of
 * the destination value, with the field names the main menu reads back.
 */
data class DestinationAddress(var address: String = "", var latitude: Double = 0.0, var longitude: Double = 0.0, var radius: Double = 0.0, var focused: Boolean = false)

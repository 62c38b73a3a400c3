/*
 * Describes a destination address, its coordinates and integer radius.
 */
package ru.zenrenix.www.core.data.orderfiltersdistrs

data class DestinationAddress(
    val address: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val radius: Int = 0
)

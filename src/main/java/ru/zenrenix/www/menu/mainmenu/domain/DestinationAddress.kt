/*
 * Destination address with coordinates and radius; every field defaults to empty or zero.
 */
package ru.zenrenix.www.menu.mainmenu.domain

data class DestinationAddress(
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val radius: Int = 0,
)

/*
 * Pairs a parking id with its name.
 */
package ru.zenrenix.www.core.data.network.parking

data class ParkingNameResponse(
    val id: Int,
    val name: String
)

package ru.zenrenix.www.core.data.network.parking

/**
 * A parking with the orders waiting at it.
 */
data class ParkingResponse(
    val id: Int,
    val name: String,
    val orders: List<ParkingOrderResponse>
)

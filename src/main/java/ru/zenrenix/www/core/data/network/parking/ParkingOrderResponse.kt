/*
 * Pairs an order id with the isCanGetOrder flag.
 */
package ru.zenrenix.www.core.data.network.parking

data class ParkingOrderResponse(
    val orderId: Long,
    val isCanGetOrder: Boolean
)

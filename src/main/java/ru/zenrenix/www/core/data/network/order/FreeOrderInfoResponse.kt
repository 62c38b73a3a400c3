/*
 * Immutable value holder pairing an order id with park fields and an availability flag.
 */
package ru.zenrenix.www.core.data.network.order

data class FreeOrderInfoResponse(
    val orderId: Int,
    val canGetOrder: Boolean,
    val parkId: Int,
    val parkCarsCount: Int
)

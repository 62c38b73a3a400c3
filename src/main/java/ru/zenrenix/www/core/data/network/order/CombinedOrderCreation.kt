package ru.zenrenix.www.core.data.network.order

/**
 * The server made orderPartId a part of the combined order currentOrderId; zeros mean none yet.
 */
data class CombinedOrderCreation(
    val currentOrderId: Int = 0,
    val orderPartId: Int = 0
)

/*
 * Network model tying an order to contract use; orderId defaults to -1.
 */
package ru.zenrenix.www.core.data.network.leasecontract

data class LeaseContractOrderResponse(
    val orderId: Int = -1,
    val useClientContract: Boolean = false
)

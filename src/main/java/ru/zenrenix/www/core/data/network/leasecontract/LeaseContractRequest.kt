package ru.zenrenix.www.core.data.network.leasecontract

/**
 * The order whose lease contract the driver asked for.
 */
data class LeaseContractRequest(
    val orderId: Int,
    val isCurrentOrder: Boolean
)

/*
 * Network model of a lease contract result; orderId defaults to -1 and every flag defaults to
 * false.
 */
package ru.zenrenix.www.core.data.network.leasecontract

data class LeaseContractResponse (
    val orderId : Int = -1,
    val success : Boolean = false,
    val data : String = "",
    val isCurrentOrder: Boolean = false,
)

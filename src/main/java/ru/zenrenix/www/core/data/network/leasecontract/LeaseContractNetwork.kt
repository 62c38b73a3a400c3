/*
 * Pairs a request for a contract with the contract text that comes back.
 */
package ru.zenrenix.www.core.data.network.leasecontract

import io.reactivex.Observable

interface LeaseContractNetwork {

    /**
     * Contract texts as the server sends them.
     */
    fun observeLeaseContract(): Observable<String>

    /**
     * LeaseContractRequest holds the same two values that sendGetLeaseContract takes.
     */
    fun observeGetLeaseContract(): Observable<LeaseContractRequest>

    fun sendGetLeaseContract(orderId: Int, isCurrentOrder: Boolean)

    fun receiveLeaseContract(contract: String)
}

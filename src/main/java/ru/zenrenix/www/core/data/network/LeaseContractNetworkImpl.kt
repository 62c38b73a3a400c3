/*
 * Requests a lease contract for an order and relays the contract text from the server, publishing
 * each request alongside it.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractNetwork
import ru.zenrenix.www.core.data.network.leasecontract.LeaseContractRequest

class LeaseContractNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), LeaseContractNetwork {

    private val leaseContractSubject = PublishSubject.create<String>()
    /**
     * Keeps only the last request and replays it to new subscribers.
     */
    private val requestSubject = BehaviorSubject.create<LeaseContractRequest>()

    override fun observeLeaseContract(): Observable<String> = leaseContractSubject.hide()

    override fun observeGetLeaseContract(): Observable<LeaseContractRequest> = requestSubject.hide()

    override fun sendGetLeaseContract(orderId: Int, isCurrentOrder: Boolean) {
        // The request is published before it is sent, so it is already observable when the reply
        // arrives; the contract text itself reaches live subscribers only.
        requestSubject.onNext(LeaseContractRequest(orderId, isCurrentOrder))
        network.sendGetLeaseContract(orderId)
    }

    override fun receiveLeaseContract(contract: String) = leaseContractSubject.onNext(contract)
}

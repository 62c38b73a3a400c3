/*
 * Relays crew states: a chosen state id is sent straight to Network, and both the current id and
 * the versioned list of states are kept from what the server sends back.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.crewstate.CrewStateResponse

class CrewStateNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), CrewStateNetwork {

    /**
     * No defaults: observers get nothing until the server sends a value, and a current id equal to
     * the last one is not passed on.
     */
    private val currentCrewStateIdSubject = NetworkSubject<Int>()
    private val crewStatesSubject = NetworkSubject<Pair<Int, List<CrewStateResponse>>>()

    override fun observeCurrentCrewStateId(): Observable<Int> = currentCrewStateIdSubject.observeValue().distinctUntilChanged()

    override fun sendCrewState(stateId: Int) = network.sendCrewState(stateId)

    override fun receiveCurrentCrewStateId(stateId: Int) = currentCrewStateIdSubject.onNext(stateId)

    override fun observeCrewStates(): Observable<Pair<Int, List<CrewStateResponse>>> = crewStatesSubject.observeValue()

    override fun receiveCrewStates(version: Int, states: List<CrewStateResponse>) = crewStatesSubject.onNext(version to states)
}

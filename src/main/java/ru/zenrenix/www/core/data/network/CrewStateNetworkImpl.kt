package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork

class CrewStateNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), CrewStateNetwork {

    private val currentCrewStateIdSubject = NetworkSubject<Int>()

    override fun observeCurrentCrewStateId(): Observable<Int> = currentCrewStateIdSubject.observeValue().distinctUntilChanged()

    override fun sendCrewState(stateId: Int) = network.sendCrewState(stateId)

    override fun receiveCurrentCrewStateId(stateId: Int) = currentCrewStateIdSubject.onNext(stateId)
}

package ru.zenrenix.www.core.data.network.crewstate

import io.reactivex.Observable

interface CrewStateNetwork {

    /**
     * Id of the crew state the server holds for the driver.
     */
    fun observeCurrentCrewStateId(): Observable<Int>

    fun sendCrewState(stateId: Int)

    fun receiveCurrentCrewStateId(stateId: Int)

    /**
     * The crew's states the server offers, with the version of the list.
     */
    fun observeCrewStates(): Observable<Pair<Int, List<CrewStateResponse>>>

    fun receiveCrewStates(version: Int, states: List<CrewStateResponse>)
}

package ru.zenrenix.www.core.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.domain.repository.CrewStateRepository
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewSystemState

/**
 * The crew state the server set for the driver, named by the state list stored from the server.
 * A state id missing from the list gives the default state.
 */
class CrewStateRepositoryImpl @Inject constructor(
    private val crewStateNetwork: CrewStateNetwork,
    private val crewStateDao: CrewStateDao
) : CrewStateRepository {

    override fun observeCrewState(): Observable<CrewState> =
        Observable.combineLatest(
            crewStateNetwork.observeCurrentCrewStateId(),
            crewStateDao.observeCrewStateList()
        ) { stateId, states ->
            states.firstOrNull { it.remoteId == stateId }
                ?.let { CrewState(it.name, CrewSystemState.valueOf(it.systemState.name), it.canSet) }
                ?: CrewState()
        }.distinctUntilChanged()
}

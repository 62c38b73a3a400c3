/*
 * A stream of the crew's current state, with one CrewState per emission.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.crewstate.CrewState

interface CrewStateRepository {

    fun observeCrewState(): Observable<CrewState>
}

/*
 * A stream of the crew group's settings, as CrewGroupSettings values that screens observe.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.crewgroup.CrewGroupSettings

interface CrewGroupRepository {

    fun observeCrewGroupSettings(): Observable<CrewGroupSettings>
}

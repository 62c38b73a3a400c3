/*
 * Passes RoadEventsRepository's road event settings stream straight to callers, adding no
 * filtering, mapping or state of its own.
 */
package ru.zenrenix.www.core.domain.usecase.roadevents

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository

class RoadEventsSettingsUseCase @Inject constructor(private val roadEventsRepository: RoadEventsRepository) {

    fun observe(): Observable<RoadEventsSettings> = roadEventsRepository.observeRoadEventsSettings()
}

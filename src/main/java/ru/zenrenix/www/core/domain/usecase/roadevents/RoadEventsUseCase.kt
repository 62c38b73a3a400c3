/*
 * Passes RoadEventsRepository's observable list of road events straight to callers; nothing is
 * filtered, mapped or cached here.
 */
package ru.zenrenix.www.core.domain.usecase.roadevents

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent

class RoadEventsUseCase @Inject constructor(private val roadEventsRepository: RoadEventsRepository) {

    fun observe(): Observable<List<RoadEvent>> = roadEventsRepository.observeRoadEvents()
}

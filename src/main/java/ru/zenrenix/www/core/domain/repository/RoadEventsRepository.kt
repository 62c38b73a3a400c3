package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent

/**
 * The road events that drivers reported, and what this driver may do with them.
 */
interface RoadEventsRepository {

    fun observeRoadEvents(): Observable<List<RoadEvent>>

    fun observeRoadEventsSettings(): Observable<RoadEventsSettings>
}

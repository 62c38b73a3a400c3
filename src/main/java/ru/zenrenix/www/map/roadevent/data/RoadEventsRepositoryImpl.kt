package ru.zenrenix.www.map.roadevent.data

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent

/**
 * Keeps the last road events and road event rights the server sent; until then there are none and
 * the driver may neither see nor report them.
 */
@Singleton
class RoadEventsRepositoryImpl @Inject constructor() : RoadEventsRepository {

    private val roadEventsSubject = BehaviorSubject.createDefault(emptyList<RoadEvent>())
    private val roadEventsSettingsSubject = BehaviorSubject.createDefault(RoadEventsSettings())

    override fun observeRoadEvents(): Observable<List<RoadEvent>> = roadEventsSubject.hide()

    override fun observeRoadEventsSettings(): Observable<RoadEventsSettings> =
        roadEventsSettingsSubject.distinctUntilChanged()

    fun receiveRoadEvents(roadEvents: List<RoadEvent>) = roadEventsSubject.onNext(roadEvents)

    fun receiveRoadEventsSettings(settings: RoadEventsSettings) = roadEventsSettingsSubject.onNext(settings)
}

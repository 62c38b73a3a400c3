package ru.zenrenix.www.map.roadevent.data

import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType

/**
 * The road events and road event rights the server sent; until then there are none and the driver
 * may neither see nor report them. A reported event comes back in the server's next list.
 */
@Singleton
class RoadEventsRepositoryImpl @Inject constructor(private val mapNetwork: MapNetwork) : RoadEventsRepository {

    override fun observeRoadEvents(): Observable<List<RoadEvent>> = mapNetwork.observeRoadEvents()

    override fun observeRoadEventsSettings(): Observable<RoadEventsSettings> =
        mapNetwork.observeRoadEventsSettings().distinctUntilChanged()

    fun observeRoadEventTypes(): Observable<List<RoadEventType>> = mapNetwork.observeRoadEventTypes()

    fun createRoadEvent(typeId: Long, latitude: Double, longitude: Double, comment: String) =
        mapNetwork.createRoadEvent(typeId, latitude, longitude, comment)
}

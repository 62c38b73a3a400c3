package ru.zenrenix.www.map.roadeventviewer.data

import io.reactivex.Single
import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.RoadEventsRepository
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent

class RoadEventViewerRepository @Inject constructor(private val roadEventsRepository: RoadEventsRepository) {

    /**
     * The road event among the known ones; fails with NoSuchElementException when it is gone.
     */
    fun getRoadEvent(roadEventId: Long): Single<RoadEvent> =
        roadEventsRepository.observeRoadEvents()
            .firstOrError()
            .map { roadEvents -> roadEvents.first { it.id == roadEventId } }
}

package ru.zenrenix.www.map.roadeventviewer.domain

import io.reactivex.Single

import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.map.roadeventviewer.data.RoadEventViewerRepository

class RoadEventViewerModel @Inject constructor(
    schedulers: RxSchedulers,
    @RoadEventViewerDomainModule.RoadEventViewerRoadEventId private val roadEventId: Long,
    private val repository: RoadEventViewerRepository
) : BaseModel<RoadEventViewerState>(RoadEventViewerState(), schedulers), RoadEventViewerInteractor {

    override fun getRoadEvent(): Single<RoadEvent> =
        repository.getRoadEvent(roadEventId = roadEventId)
            .observeOn(schedulers.main())
            .doOnSuccess { event ->
                updateState(state = state.copy(roadEvent = Optional.of(event), isInProgress = false))
            }
}

/*
 * The viewer model's contract: one read of the viewed road event, along with its state.
 */
package ru.zenrenix.www.map.roadeventviewer.domain

import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface RoadEventViewerInteractor : Interactor<RoadEventViewerState> {

    fun getRoadEvent(): Single<RoadEvent>
}

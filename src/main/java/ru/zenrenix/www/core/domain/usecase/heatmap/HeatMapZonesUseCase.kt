/*
 * Forwards each call to HeatMapRepository and holds no state of its own: observe returns the zone
 * stream, and subscribe and unsubscribe pass straight through, returning whatever the repository
 * returns.
 */
package ru.zenrenix.www.core.domain.usecase.heatmap

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.HeatMapRepository

/**
 * The heat map's zones, sent by the server while subscribed.
 */
class HeatMapZonesUseCase @Inject constructor(private val heatMapRepository: HeatMapRepository) {

    fun observe(): Observable<List<HeatMapZone>> = heatMapRepository.observeHeatMapZones()

    fun subscribe() = heatMapRepository.subscribeHeatMap()

    fun unsubscribe() = heatMapRepository.unsubscribeHeatMap()
}

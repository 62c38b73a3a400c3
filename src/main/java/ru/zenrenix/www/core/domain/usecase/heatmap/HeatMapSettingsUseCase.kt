/*
 * An injected wrapper that returns HeatMapRepository's settings stream unchanged, adding no
 * filtering, caching or threading.
 */
package ru.zenrenix.www.core.domain.usecase.heatmap

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.repository.HeatMapRepository

class HeatMapSettingsUseCase @Inject constructor(private val heatMapRepository: HeatMapRepository) {

    fun observe(): Observable<HeatMapSettings> = heatMapRepository.observeHeatMapSettings()
}

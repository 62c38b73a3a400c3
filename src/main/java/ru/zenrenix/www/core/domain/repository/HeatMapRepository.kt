/*
 * The heat map source: streams of zone lists and settings, getHeatMapSettings for the current
 * settings without subscribing, and calls that subscribe and unsubscribe the heat map.
 */
package ru.zenrenix.www.core.domain.repository

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettings
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone

interface HeatMapRepository {

    fun observeHeatMapZones(): Observable<List<HeatMapZone>>

    fun subscribeHeatMap()

    fun unsubscribeHeatMap()

    fun observeHeatMapSettings(): Observable<HeatMapSettings>

    fun getHeatMapSettings(): HeatMapSettings
}

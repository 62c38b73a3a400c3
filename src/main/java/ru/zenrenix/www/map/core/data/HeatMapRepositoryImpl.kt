/*
 * Builds heat map zones by pairing heat values from the network with zone geometry stored in the
 * local database. Subscribing, unsubscribing and reading settings are passed straight to the
 * network layer, and settings responses are converted into the domain type.
 */
package ru.zenrenix.www.map.core.data

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.domain.repository.HeatMapRepository
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettings
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone

class HeatMapRepositoryImpl @Inject constructor(
    private val mapNetwork: MapNetwork,
    private val zoneDao: ZoneDao
) : HeatMapRepository {

    override fun observeHeatMapZones(): Observable<List<HeatMapZone>> {
        // Each new server list cancels the database observation started for the previous list, so
        // results always follow the latest list and are rebuilt whenever the stored zones change.
        // For example, if the server sends zones 1, 2 and 3, the database holds only 1 and 3, and
        // zone 3 parses to no coordinates, then only zone 1 is emitted.
        return mapNetwork.observeHeatMapZones().switchMap { heatMapZones ->
            zoneDao.observeZones().map { zoneEntities ->
                heatMapZones.mapNotNull { response ->
                    // Берем только те зоны-ответы сервера, которые имеют координаты и в БД
                    zoneEntities.find { it.id == response.zoneId }
                        ?.run { parseCoordinates() }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { HeatMapZone(it, response.heatValue) }
                }
            }
        }
    }

    override fun subscribeHeatMap() {
        mapNetwork.subscribeHeatMapZones()
    }

    override fun unsubscribeHeatMap() {
        mapNetwork.unsubscribeHeatMapZones()
    }

    override fun observeHeatMapSettings(): Observable<HeatMapSettings> {
        return mapNetwork.observeHeatMapSettings().map { it.toHeatMapSettings() }
    }

    override fun getHeatMapSettings(): HeatMapSettings {
        return mapNetwork.getHeatMapSettings().toHeatMapSettings()
    }

}

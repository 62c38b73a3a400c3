package ru.zenrenix.www.map

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.database.entity.zones.ZoneEntity
import ru.zenrenix.www.core.data.network.map.HeatMapSettingsResponse
import ru.zenrenix.www.core.data.network.map.HeatMapZoneResponse
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZone
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase
import ru.zenrenix.www.map.core.data.HeatMapRepositoryImpl

/**
 * The heat map of demand: the server names zones and their heat, the zone table gives their
 * borders, and only zones with a border are drawn.
 */
class HeatMapTest {

    private val heat = BehaviorSubject.create<List<HeatMapZoneResponse>>()
    private val subscriptions = mutableListOf<Boolean>()
    private val zones = BehaviorSubject.createDefault(listOf(
        ZoneEntity(1, "Центр", cityId = 1, coordinates = """[{"lat":55.1,"lon":37.2},{"lat":55.2,"lon":37.3}]""", version = 1),
        ZoneEntity(2, "Север", cityId = 1, coordinates = null, version = 1)
    ))

    private val mapNetwork = object : MapNetwork {
        override fun observeHeatMapZones(): Observable<List<HeatMapZoneResponse>> = heat
        override fun subscribeHeatMapZones() { subscriptions += true }
        override fun unsubscribeHeatMapZones() { subscriptions += false }
        override fun observeHeatMapSettings(): Observable<HeatMapSettingsResponse> = Observable.never()
        override fun getHeatMapSettings() = HeatMapSettingsResponse()
        override fun receiveHeatMapSettings(isUsed: Boolean) = Unit
        override fun receiveHeatMapZones(inBuffer: ByteArray) = Unit
    }
    private val zoneDao = object : ZoneDao {
        override fun observeZones(): Observable<List<ZoneEntity>> = zones
        override fun selectAllZones(): List<ZoneEntity> = zones.value.orEmpty()
        override fun insert(entity: ZoneEntity) = 0L
        override fun insertWithReplace(entity: ZoneEntity) = 0L
        override fun insertList(list: List<ZoneEntity>) = emptyList<Long>()
        override fun delete(entity: ZoneEntity) = Unit
        override fun deleteList(list: List<ZoneEntity>) = Unit
        override fun update(entity: ZoneEntity) = Unit
        override fun updateList(list: List<ZoneEntity>) = Unit
    }
    private val heatMap = HeatMapZonesUseCase(HeatMapRepositoryImpl(mapNetwork, zoneDao))

    @Test
    fun onlyZonesWithABorderAreDrawnWithTheirHeat() {
        heatMap.subscribe()
        val drawn = heatMap.observe().test()

        heat.onNext(listOf(HeatMapZoneResponse(1, 70), HeatMapZoneResponse(2, 40), HeatMapZoneResponse(3, 10)))
        heatMap.unsubscribe()

        assertEquals(listOf(HeatMapZone(listOf(LatLng(55.1, 37.2), LatLng(55.2, 37.3)), 70)), drawn.values().last())
        assertEquals(listOf(true, false), subscriptions)
    }

    @Test
    fun aNewBorderInTheZoneTableRedrawsTheLastHeat() {
        val drawn = heatMap.observe().test()
        heat.onNext(listOf(HeatMapZoneResponse(2, 40)))
        assertEquals(emptyList<HeatMapZone>(), drawn.values().last())

        zones.onNext(listOf(ZoneEntity(2, "Север", cityId = 1, coordinates = """[{"lat":56.0,"lon":38.0}]""", version = 2)))

        assertEquals(listOf(HeatMapZone(listOf(LatLng(56.0, 38.0)), 40)), drawn.values().last())
    }
}

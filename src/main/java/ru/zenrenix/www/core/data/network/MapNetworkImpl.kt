/*
 * Serves the map's server data: heat map zones and settings, road events, their types and their
 * settings. Each kind lives in its own NetworkSubject with an empty or default value, so new
 * subscribers get the latest value or the default at once, and each receive replaces the whole
 * value. Requests such as heat map subscription and road event creation go straight to Network,
 * and their effects come back only through the receive methods.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.map.HeatMapSettingsResponse
import ru.zenrenix.www.core.data.network.map.HeatMapZoneResponse
import ru.zenrenix.www.core.data.network.map.MapNetwork
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType
import ru.zenrenix.www.utils.Utils

class MapNetworkImpl @Inject constructor(
    private val network: Network
) : BaseNetwork(), MapNetwork {

    private val heatMapZonesSubject = NetworkSubject(emptyList<HeatMapZoneResponse>())
    private val heatMapSettingsSubject = NetworkSubject(HeatMapSettingsResponse())
    private val roadEventsSubject = NetworkSubject(emptyList<RoadEvent>())
    private val roadEventTypesSubject = NetworkSubject(emptyList<RoadEventType>())
    private val roadEventsSettingsSubject = NetworkSubject(RoadEventsSettings())

    override fun observeHeatMapZones(): Observable<List<HeatMapZoneResponse>> = heatMapZonesSubject.observeValue()

    /**
     * Subscribing and unsubscribing share one call and differ only in the flag.
     */
    override fun subscribeHeatMapZones() = network.sendSubscribeHeatMap(true)

    override fun unsubscribeHeatMapZones() = network.sendSubscribeHeatMap(false)

    override fun observeHeatMapSettings(): Observable<HeatMapSettingsResponse> =
        heatMapSettingsSubject.observeValue().distinctUntilChanged()

    /**
     * Never throws here, since the default and each received settings object are non-null.
     */
    override fun getHeatMapSettings(): HeatMapSettingsResponse = heatMapSettingsSubject.notNullValue

    override fun receiveHeatMapSettings(isUsed: Boolean) = heatMapSettingsSubject.onNext(HeatMapSettingsResponse(isUsed))

    /**
     * A 4-byte count, then per zone its 4-byte id and 4-byte heat value.
     */
    override fun receiveHeatMapZones(inBuffer: ByteArray) {
        // The records are 8 bytes each after the count: zone i has its id at 4 + i*8 and its value
        // at 8 + i*8, so zone 1 reads offsets 12 and 16. The id is widened to Long.
        heatMapZonesSubject.onNext(List(Utils.ByteaToInt(inBuffer, 0)) {
            HeatMapZoneResponse(Utils.ByteaToInt(inBuffer, 4 + it * 8).toLong(), Utils.ByteaToInt(inBuffer, 8 + it * 8))
        })
    }

    override fun observeRoadEvents(): Observable<List<RoadEvent>> = roadEventsSubject.observeValue()

    override fun observeRoadEventTypes(): Observable<List<RoadEventType>> = roadEventTypesSubject.observeValue()

    override fun observeRoadEventsSettings(): Observable<RoadEventsSettings> = roadEventsSettingsSubject.observeValue()

    override fun createRoadEvent(typeId: Long, latitude: Double, longitude: Double, comment: String) =
        network.sendCreateRoadEvent(typeId, latitude, longitude, comment)

    override fun receiveRoadEvents(roadEvents: List<RoadEvent>) = roadEventsSubject.onNext(roadEvents)

    override fun receiveRoadEventTypes(types: List<RoadEventType>) = roadEventTypesSubject.onNext(types)

    override fun receiveRoadEventsSettings(settings: RoadEventsSettings) = roadEventsSettingsSubject.onNext(settings)
}

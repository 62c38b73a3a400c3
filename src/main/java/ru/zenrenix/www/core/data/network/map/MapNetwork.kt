/*
 * Declares two map feeds. Heat map zones have explicit subscribe and unsubscribe calls, with zones
 * arriving as raw bytes and settings as a flag. Road events, their types and their settings come
 * in already decoded and are exposed as streams. createRoadEvent adds an event at a point with a
 * comment.
 */
package ru.zenrenix.www.core.data.network.map

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettings
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEvent
import ru.zenrenix.www.map.roadeventviewer.domain.RoadEventType

interface MapNetwork {

    fun observeHeatMapZones(): Observable<List<HeatMapZoneResponse>>

    fun subscribeHeatMapZones()

    fun unsubscribeHeatMapZones()

    fun observeHeatMapSettings(): Observable<HeatMapSettingsResponse>

    /**
     * Reads at once the settings that observeHeatMapSettings streams.
     */
    fun getHeatMapSettings(): HeatMapSettingsResponse

    fun receiveHeatMapSettings(isUsed: Boolean)

    fun receiveHeatMapZones(inBuffer: ByteArray)

    fun observeRoadEvents(): Observable<List<RoadEvent>>

    fun observeRoadEventTypes(): Observable<List<RoadEventType>>

    fun observeRoadEventsSettings(): Observable<RoadEventsSettings>

    fun createRoadEvent(typeId: Long, latitude: Double, longitude: Double, comment: String)

    fun receiveRoadEvents(roadEvents: List<RoadEvent>)

    fun receiveRoadEventTypes(types: List<RoadEventType>)

    fun receiveRoadEventsSettings(settings: RoadEventsSettings)
}

package ru.zenrenix.www.core.data.network.map

import io.reactivex.Observable

interface MapNetwork {

    fun observeHeatMapZones(): Observable<List<HeatMapZoneResponse>>

    fun subscribeHeatMapZones()

    fun unsubscribeHeatMapZones()

    fun observeHeatMapSettings(): Observable<HeatMapSettingsResponse>

    fun getHeatMapSettings(): HeatMapSettingsResponse

    fun receiveHeatMapSettings(isUsed: Boolean)

    fun receiveHeatMapZones(inBuffer: ByteArray)
}

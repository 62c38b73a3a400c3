/*
 * Declares zone traffic. Zones and zone paths are requested, arrive as raw buffers, and are
 * exposed with their versions as RxJava streams. getZoneComboObject returns a BehaviorSubject,
 * which replays its latest value to each new subscriber.
 */
package ru.zenrenix.www.core.data.network.zone

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface ZoneNetwork {

    fun getOrderZones(): Observable<List<ZoneResponse>>

    fun getOrderZonesPaths(): Observable<List<ZonePathResponse>>

    fun getOrderZonesVersion(): Observable<Int>

    fun getOrderZonePathVersion(): Observable<Int>

    fun sendZonesRequest()

    fun sendZonePathsRequest()

    fun getZoneComboObject(): BehaviorSubject<ZoneComboObject>

    fun receiveZones(inBuffer: ByteArray)

    fun receiveZonePaths(inBuffer: ByteArray)

    fun requestZonePathsGroups(inBuffer: ByteArray)
}

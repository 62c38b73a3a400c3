/*
 * Covers driver release: settings and whether they are used arrive as raw bytes. sendDriverRelease
 * reports address, coordinates, parking id and release time.
 */
package ru.zenrenix.www.core.data.network.driverrelease

import io.reactivex.Observable
import java.time.LocalDateTime

interface DriverReleaseNetwork {

    fun observeDriverReleaseSettings(): Observable<DriverReleaseSettingsResponse>

    fun sendDriverRelease(address: String, latitude: Double, longitude: Double, parkingId: Long, releaseTime: LocalDateTime)

    fun receiveDriverReleaseSettings(inBuffer: ByteArray)

    fun receiveIsUsedDriverReleaseSetting(inBuffer: ByteArray)
}

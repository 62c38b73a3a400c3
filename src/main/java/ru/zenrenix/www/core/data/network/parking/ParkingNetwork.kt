/*
 * Declares parkings: settings as a stream and as a snapshot, one parking by id as an Optional
 * stream, a stream of parking names, and receive methods.
 */
package ru.zenrenix.www.core.data.network.parking

import io.reactivex.Observable
import java.util.Optional

interface ParkingNetwork {

    fun observeParkingSettings(): Observable<ParkingSettingsResponse>

    fun getParkingSettings(): ParkingSettingsResponse

    fun observeParking(parkingId: Int): Observable<Optional<ParkingResponse>>

    fun observeParkingNameList(): Observable<List<String>>

    fun receiveParkingSettings(isShowParking: Boolean)

    fun receiveParkings(inBuffer: ByteArray)
}

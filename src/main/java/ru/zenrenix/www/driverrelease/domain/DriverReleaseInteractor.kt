package ru.zenrenix.www.driverrelease.domain

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.domain.Interactor

interface DriverReleaseInteractor : Interactor<DriverReleaseState> {

    /** Keeps in the state whether the driver may be released at a parking. */
    fun observeIsUsedParkingRelease(): Observable<Boolean>

    fun setAddressRelease(address: String, latitude: Double, longitude: Double)

    fun setParkingRelease(parkingId: Long, parkingName: String)

    /** Minutes until the driver is free. */
    fun setReleaseTime(releaseTime: Long)

    /** Minutes of the way from the driver's place to the release address. */
    fun calculateReleaseTime(): Single<Long>

    fun sendReleasePoint()
}

package ru.zenrenix.www.driverrelease.data

import io.reactivex.Observable
import io.reactivex.Single
import java.time.LocalDateTime
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint

interface DriverReleaseRepository {

    fun observeIsUsedParkingRelease(): Observable<Boolean>

    /** Minutes of the way from the driver's place to the point; fails with LocationException without a place. */
    fun getReleaseTime(latitude: Double, longitude: Double): Single<Long>

    fun sendReleasePoint(releasePoint: DriverReleasePoint, releaseTime: LocalDateTime)
}

/*
 * Keeps the driver's release choice in a DriverReleaseState, replaced through updateState: an
 * address or parking point, a time offset and two flags. Setters replace the point or the time,
 * calculateReleaseTime fetches a time for an address point, and sendReleasePoint sends the point
 * with a target time.
 */
package ru.zenrenix.www.driverrelease.domain

import io.reactivex.Observable
import io.reactivex.Single

import java.time.LocalDateTime
import java.util.Optional

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.driverrelease.data.DriverReleaseRepository
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint.AddressReleasePoint
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint.ParkingReleasePoint

class DriverReleaseModel @Inject constructor(
        schedulers: RxSchedulers,
        private val repository: DriverReleaseRepository
) : BaseModel<DriverReleaseState>(DriverReleaseState(), schedulers), DriverReleaseInteractor {

    override fun observeIsUsedParkingRelease(): Observable<Boolean> {
        // The state flag follows the repository only while this stream is subscribed.
        return repository.observeIsUsedParkingRelease()
                .observeOn(schedulers.main())
                .doOnNext { updateState(state.copy(isUsedParkingRelease = it)) }
    }

    override fun setAddressRelease(address: String, latitude: Double, longitude: Double) {
        updateState(state.copy(releasePoint = Optional.of(AddressReleasePoint(address, latitude, longitude))))
    }

    override fun setParkingRelease(parkingId: Long, parkingName: String) {
        updateState(state.copy(releasePoint = Optional.of(ParkingReleasePoint(parkingId, parkingName))))
    }

    override fun setReleaseTime(releaseTime: Long) {
        updateState(state.copy(releaseTime = releaseTime))
    }

    override fun calculateReleaseTime(): Single<Long> {
        // Precondition: the current point must be an address; an empty state throws
        // NoSuchElementException and a parking point throws ClassCastException.
        val addressReleasePoint = state.releasePoint.get() as AddressReleasePoint

        // Sets the progress flag on subscribe, stores the fetched time on success, and clears the
        // flag in doFinally, which runs after success, error or disposal.
        return repository.getReleaseTime(addressReleasePoint.latitude, addressReleasePoint.longitude)
                .observeOn(schedulers.main())
                .doOnSubscribe { updateState(state.copy(isReleaseTimeInProgress = true)) }
                .doOnSuccess { updateState(state.copy(releaseTime = it)) }
                .doFinally { updateState(state.copy(isReleaseTimeInProgress = false)) }
    }

    override fun sendReleasePoint() {
        // releaseTime is an offset in minutes from now, so a value of 15 sends the current time
        // plus 15 minutes; the point must already be set, or get throws.
        val currentTime = LocalDateTime.now().plusMinutes(state.releaseTime)
        repository.sendReleasePoint(state.releasePoint.get()!!, currentTime)
    }

}

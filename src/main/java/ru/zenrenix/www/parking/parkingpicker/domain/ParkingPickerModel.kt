/*
 * Keeps the parking picker state, seeded with an optional preselected parking id, and passes on
 * the repository's parking list stream.
 */
package ru.zenrenix.www.parking.parkingpicker.domain

import io.reactivex.Observable

import javax.inject.Inject

import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.parking.parkingpicker.data.ParkingPickerRepository

class ParkingPickerModel @Inject constructor(
    @ParkingPickerModule.ParkingPickerParkingId parkingId: Long?,
    schedulers: RxSchedulers,
    private val repository: ParkingPickerRepository
) : BaseModel<ParkingPickerState>(ParkingPickerState(parkingId), schedulers), ParkingPickerInteractor {

    override fun observeParkingList(): Observable<List<Parking>> {
        // Each list is moved to the main scheduler and copied into state before subscribers
        // receive it. State is only updated while someone is subscribed.
        return repository.observeParkingList()
            .observeOn(schedulers.main())
            .doOnNext { parkingList ->
                updateState(state.copy(parkings = parkingList))
            }
    }
}

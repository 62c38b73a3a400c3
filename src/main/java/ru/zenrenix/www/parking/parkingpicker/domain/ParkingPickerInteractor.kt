package ru.zenrenix.www.parking.parkingpicker.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.Interactor

interface ParkingPickerInteractor : Interactor<ParkingPickerState> {

    /** Keeps the parkings to pick from in the state. */
    fun observeParkingList(): Observable<List<Parking>>
}

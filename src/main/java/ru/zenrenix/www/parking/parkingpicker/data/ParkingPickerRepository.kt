package ru.zenrenix.www.parking.parkingpicker.data

import io.reactivex.Observable
import ru.zenrenix.www.parking.parkingpicker.domain.Parking

interface ParkingPickerRepository {

    /** The parkings the driver may be released at, as the server lists them. */
    fun observeParkingList(): Observable<List<Parking>>
}

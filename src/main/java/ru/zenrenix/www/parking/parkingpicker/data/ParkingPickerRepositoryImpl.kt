/*
 * Keeps a live list of parkings for the picker, built from the driver release settings. Each id is
 * looked up on the parking network, and the lookups start again only when the id list changes, not
 * on every settings update.
 */
package ru.zenrenix.www.parking.parkingpicker.data

import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.parking.parkingpicker.domain.Parking

class ParkingPickerRepositoryImpl @Inject constructor(
    private val driverReleaseNetwork: DriverReleaseNetwork,
    private val parkingNetwork: ParkingNetwork
) : ParkingPickerRepository {

    /**
     * The release settings name the parkings by id; each one the server knows is listed with its
     * name, in the order of the ids.
     */
    override fun observeParkingList(): Observable<List<Parking>> =
        driverReleaseNetwork.observeDriverReleaseSettings()
            .map { settings -> settings.parkingIds.toList() }
            .distinctUntilChanged()
            .switchMap { parkingIds ->
                if (parkingIds.isEmpty()) {
                    // combineLatest over no sources emits nothing, so an empty list is sent here
                    // to let the screen show that there are none.
                    Observable.just(emptyList())
                } else {
                    // This emits only after every id's stream has emitted once, and ids whose
                    // answer is an empty Optional are dropped. For example, ids [3, 7] with 7
                    // unknown give a single Parking with id 3.
                    Observable.combineLatest(parkingIds.map { parkingNetwork.observeParking(it) }) { parkings ->
                        parkings.mapNotNull { (it as Optional<*>).orElse(null) as ParkingResponse? }
                            .map { Parking(it.id.toLong(), it.name) }
                    }
                }
            }
}

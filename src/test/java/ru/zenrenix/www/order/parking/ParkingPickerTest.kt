/*
 * Builds a ParkingPickerModel on ParkingPickerRepositoryImpl over in-memory networks: the release
 * settings and the server's parkings come from two BehaviorSubjects that tests can push new values
 * into. The model's parking list follows the ids in the settings, looks each up in the server's
 * list and leaves out ids the server does not know. Trampoline schedulers run every step on the
 * calling thread, so getState() shows the result right after subscribe() or onNext().
 */
package ru.zenrenix.www.order.parking

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.time.LocalDateTime
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseNetwork
import ru.zenrenix.www.core.data.network.driverrelease.DriverReleaseSettingsResponse
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.core.data.network.parking.ParkingSettingsResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.parking.parkingpicker.data.ParkingPickerRepositoryImpl
import ru.zenrenix.www.parking.parkingpicker.domain.Parking
import ru.zenrenix.www.parking.parkingpicker.domain.ParkingPickerModel

/**
 * The parking picker offers the parkings the release settings name, as the server knows them.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingPickerTest {

    /**
     * linkedSetOf keeps insertion order, 3 then 1, which is the opposite of the server's order
     * below; the first test expects this order.
     */
    private val settings = BehaviorSubject.createDefault(DriverReleaseSettingsResponse(isUsedParkingRelease = true, parkingIds = linkedSetOf(3, 1)))
    /**
     * The server knows only parkings 1 and 3, in that order.
     */
    private val parkings = BehaviorSubject.createDefault(listOf(ParkingResponse(1, "Вокзал", emptyList()), ParkingResponse(3, "Аэропорт", emptyList())))

    /**
     * Only the settings stream feeds the model; sending and receiving are no-ops here.
     */
    private val releaseNetwork = object : DriverReleaseNetwork {
        override fun observeDriverReleaseSettings(): Observable<DriverReleaseSettingsResponse> = settings
        override fun sendDriverRelease(address: String, latitude: Double, longitude: Double, parkingId: Long, releaseTime: LocalDateTime) = Unit
        override fun receiveDriverReleaseSettings(inBuffer: ByteArray) = Unit
        override fun receiveIsUsedDriverReleaseSetting(inBuffer: ByteArray) = Unit
    }
    private val parkingNetwork = object : ParkingNetwork {
        override fun observeParkingSettings(): Observable<ParkingSettingsResponse> = Observable.never()
        override fun getParkingSettings() = ParkingSettingsResponse()
        // An id the server does not list gives an empty Optional, as 9 does in the second test.
        override fun observeParking(parkingId: Int): Observable<Optional<ParkingResponse>> =
            parkings.map { list -> Optional.ofNullable(list.firstOrNull { it.id == parkingId }) }
        override fun observeParkingNameList(): Observable<List<String>> = parkings.map { list -> list.map { it.name } }
        override fun receiveParkingSettings(isShowParking: Boolean) = Unit
        override fun receiveParkings(inBuffer: ByteArray) = Unit
    }
    /**
     * Trampoline runs work at once on the calling thread, so no waiting is needed before
     * asserting.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    /**
     * 3L is the preselected parking; the first test expects getState().parkingId to stay 3.
     */
    private val model = ParkingPickerModel(3L, schedulers, ParkingPickerRepositoryImpl(releaseNetwork, parkingNetwork))

    @Test
    fun theReleaseParkingsAreOfferedInTheSettingsOrder() {
        // Both subjects replay their current values on subscribe, so the list is built before the
        // next line.
        model.observeParkingList().subscribe()

        // Settings order 3, 1 wins over the server's order 1, 3.
        assertEquals(listOf(Parking(3, "Аэропорт"), Parking(1, "Вокзал")), model.getState().parkings)
        assertEquals(3L, model.getState().parkingId)
    }

    @Test
    fun aParkingTheServerDoesNotKnowIsLeftOutAndTheListFollowsTheSettings() {
        model.observeParkingList().subscribe()

        // Id 9 has no server parking, so only 1 remains.
        settings.onNext(DriverReleaseSettingsResponse(parkingIds = setOf(1, 9)))
        assertEquals(listOf(Parking(1, "Вокзал")), model.getState().parkings)

        // An empty id set gives an empty list, not the server's full list.
        settings.onNext(DriverReleaseSettingsResponse(parkingIds = emptySet()))
        assertEquals(emptyList<Parking>(), model.getState().parkings)
    }
}

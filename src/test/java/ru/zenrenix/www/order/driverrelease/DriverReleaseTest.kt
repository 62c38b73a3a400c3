/*
 * Drives DriverReleasePresenter over DriverReleaseModel with a repository that records each sent
 * point and returns routeMinutes from getReleaseTime. The tests swap routeMinutes to make the
 * calculation fail. Schedulers are trampoline, so every render reaches RecordingView before the
 * next line runs. The view keeps the last value of each render and lists its messages in order.
 */
package ru.zenrenix.www.order.driverrelease

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.driverrelease.data.DriverReleaseRepository
import ru.zenrenix.www.driverrelease.domain.DriverReleaseModel
import ru.zenrenix.www.driverrelease.domain.DriverReleasePoint
import ru.zenrenix.www.driverrelease.domain.DriverReleaseState
import ru.zenrenix.www.driverrelease.presentation.DriverReleasePresenter
import ru.zenrenix.www.driverrelease.presentation.DriverReleaseView
import ru.zenrenix.www.map.core.data.LocationException

/**
 * The driver says where (an address or a parking) and in how many minutes he'll be free.
 */
@RunWith(RobolectricTestRunner::class)
class DriverReleaseTest {

    private val sent = mutableListOf<Pair<DriverReleasePoint, LocalDateTime>>()
    /**
     * Read at each getReleaseTime call, so reassigning it changes only later calculations.
     */
    private var routeMinutes: Single<Long> = Single.just(25L)
    private val repository = object : DriverReleaseRepository {
        // Returning true makes the parking row visible, as the first test asserts.
        override fun observeIsUsedParkingRelease(): Observable<Boolean> = Observable.just(true)
        override fun getReleaseTime(latitude: Double, longitude: Double): Single<Long> = routeMinutes
        override fun sendReleasePoint(releasePoint: DriverReleasePoint, releaseTime: LocalDateTime) {
            sent += releasePoint to releaseTime
        }
    }
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }
    private val view = RecordingView()
    /**
     * A fresh presenter per test; JUnit creates a new instance of this class for each test method.
     */
    private val presenter = DriverReleasePresenter(DriverReleaseModel(schedulers, repository))

    @Test
    fun aParkingPickedWithMinutesIsSentOnDone() {
        presenter.attachView(view)
        // Done stays disabled until a point and a time are given.
        assertEquals(false, view.doneEnabled)
        assertEquals(true, view.parkingVisible)

        presenter.onParkingReleaseResult(4L, "Вокзал")
        presenter.onReleaseTimeChanged(15L)
        presenter.onDoneClick()

        assertEquals(DriverReleasePoint.ParkingReleasePoint(4L, "Вокзал"), sent.single().first)
        // The release time is set at done as about now plus 15 minutes. toMinutes truncates, so 14
        // min 59.9 s counts as 14, hence the 14 to 15 range.
        val minutesAhead = java.time.Duration.between(LocalDateTime.now(), sent.single().second).toMinutes()
        assertTrue(minutesAhead in 14..15)
        assertEquals("Вокзал", view.parkingDescription)
        // A successful send only closes the screen; no message is shown.
        assertEquals(listOf("close"), view.events)
    }

    @Test
    fun minutesAreCalculatedOnlyForAnAddressAndFailuresAreTold() {
        presenter.attachView(view)
        presenter.onAddressReleaseResult("Ленина, 1", 55.0, 37.0)
        // The calculate button appears once an address is chosen.
        assertEquals(true, view.calculateVisible)

        presenter.onCalculateReleaseTimeClick()
        // 25 comes straight from routeMinutes.
        assertEquals(25L, view.releaseTime)

        routeMinutes = Single.error(LocationException())
        // LocationException leads to "no location"; the following IllegalStateException leads to
        // the general "failed".
        presenter.onCalculateReleaseTimeClick()
        routeMinutes = Single.error(IllegalStateException("no route"))
        presenter.onCalculateReleaseTimeClick()
        assertEquals(listOf("no location", "failed"), view.events)

        presenter.onAddressReleaseClick()
        // Opening the address picker again passes the address chosen earlier.
        assertEquals(MapPointParcelable("Ленина, 1", 55.0, 37.0), view.mapPoint)
    }

    /**
     * Each field keeps the last rendered value; null means that render never happened.
     */
    private class RecordingView : DriverReleaseView {
        var doneEnabled: Boolean? = null
        var parkingVisible: Boolean? = null
        var calculateVisible: Boolean? = null
        var parkingDescription: String? = null
        var releaseTime: Long? = null
        var mapPoint: MapPointParcelable? = null
        val events = mutableListOf<String>()
        override fun showMapPointPicker(mapPoint: MapPointParcelable?) { this.mapPoint = mapPoint }
        override fun renderAddressReleaseDescription(description: String?) = Unit
        override fun showParkingPicker(parkingId: Long?) = Unit
        override fun renderParkingReleaseDescription(description: String?) { parkingDescription = description }
        override fun renderParkingReleaseVisibility(isVisible: Boolean) { parkingVisible = isVisible }
        override fun renderReleaseTime(releaseTime: Long) { this.releaseTime = releaseTime }
        override fun renderCalculateReleaseTimeVisibility(isVisible: Boolean) { calculateVisible = isVisible }
        override fun renderCalculateReleaseTimeEnabled(isEnabled: Boolean) = Unit
        override fun renderReleaseTimeProgress(isVisible: Boolean) = Unit
        override fun showMessageNoMyLocation() { events += "no location" }
        override fun showMessageCalculateReleaseTimeFailed() { events += "failed" }
        override fun renderDoneEnabled(isEnabled: Boolean) { doneEnabled = isEnabled }
        override fun close() { events += "close" }
        override fun setState(state: DriverReleaseState) = Unit
    }
}

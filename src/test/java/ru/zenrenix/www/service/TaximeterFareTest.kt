package ru.zenrenix.www.service

import android.Manifest
import android.location.Location
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.Storage.Tariff.Tariff
import ru.zenrenix.www.Storage.Tariff.TariffStorage
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.core.presentation.taximeter.TaximeterOrderState
import ru.zenrenix.www.obdii.OBDManager
import ru.zenrenix.www.obdii.carAdapter
import ru.zenrenix.www.script.ScriptExec
import ru.zenrenix.www.script.ScriptExec.Companion.ADDF
import ru.zenrenix.www.script.ScriptExec.Companion.INT2FLOAT
import ru.zenrenix.www.script.ScriptExec.Companion.MULF

/**
 * The running fare: while the driver waits for the client, each second's WaitCalc of the tariff
 * script prices the waiting; once the trip starts, the session's taximeter counts its seconds and
 * StepCalc prices them, the waiting standing as it was.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class TaximeterFareTest {

    private val service = Robolectric.buildService(TMService::class.java).also {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
    }.create()

    @After
    fun stop() {
        TariffStorage.clearTariffs()
        Orders.setCurrentOrder(null)
        service.destroy()
    }

    private fun seconds(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n))

    @Test
    fun tripSecondsAndWaitingArePricedByTheTariff() {
        // 100 to board, 2 a trip second, 1 a second of waiting
        val fare: ScriptExec.Code.() -> Unit = {
            writeF("Sum") {
                push(100f); readI("TripTime"); op(INT2FLOAT); push(2f); op(MULF); op(ADDF)
                readI("WaitTime"); op(INT2FLOAT); op(ADDF)
            }
        }
        TariffStorage.addTariffInList(Tariff().apply {
            id = 9; name = "Повременный"
            exec = ScriptExec().proc("ResetCalc", fare).proc("StepCalc", fare).proc("WaitCalc", fare).bytes()
        })
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        Orders.setCurrentOrder(OrderListItem().apply { id = 5002; tariffID = 9 })
        taximeter.orderState = TaximeterOrderState.Accepted
        assertEquals(100f, taximeter.sum, 0f)

        // the client is late: the waiting is priced, the trip has not begun
        taximeter.startWaiting()
        seconds(5)
        assertEquals(0, taximeter.tripTimeSec)
        assertEquals(105f, taximeter.sum, 0f)

        // the trip: its seconds are priced, the waiting stays as it was
        taximeter.start()
        seconds(10)
        assertEquals(5L, taximeter.waitTimeSec)
        assertEquals(125f, taximeter.sum, 0f)
        taximeter.off()
    }

    @Test
    fun theTripCountsTheKilometresDrivenBetweenTheFixes() {
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        Orders.setCurrentOrder(OrderListItem().apply { id = 5003 })
        taximeter.orderState = TaximeterOrderState.Accepted
        taximeter.start()
        // two fixes 1.5 s apart (the taximeter times them by the clock) along the street: 0.0007 degrees of
        // longitude at 55.75 are about 44 m
        val fixes = listOf(37.6, 37.6007).map { lon ->
            Location("gps").apply { latitude = 55.75; longitude = lon; speed = 11f }
        }
        taximeter.updateLocation(null, fixes[0])
        Thread.sleep(1500)
        taximeter.updateLocation(fixes[0], fixes[1])
        seconds(2)
        assertEquals(0.044, taximeter.tripDistance, 0.002)
        taximeter.off()
    }

    @Test
    fun theServersCityBorderTellsTownFromCountry() = loggedIn { session ->
        session.waitFor { service.get().cityRanges.hasCities() }
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        seconds(11)
        taximeter.updateLocation(null, Location("gps").apply { latitude = 55.75; longitude = 37.6 })
        assertTrue(taximeter.inCity)
        assertEquals(1, taximeter.cityId)
        // out of the border the trip is a country one (checked at most every 10 seconds)
        seconds(11)
        taximeter.updateLocation(null, Location("gps").apply { latitude = 55.75; longitude = 38.2 })
        assertFalse(taximeter.inCity)
    }

    @Test
    fun theCarsSpeedFromItsAdapterStandsForTheSilentGps() = loggedIn { session ->
        // the server's setting: GPS first, the on-board computer while GPS has no fresh fix
        val device = carAdapter(63)
        val taximeter = service.get().getTaximeter(0) as TaximeterData
        seconds(6)

        // as the OBD screen starts it for the adapter the driver picks
        OBDManager.getInstance().startLiveData(RuntimeEnvironment.getApplication(), device.address)
        session.waitFor { taximeter.speed == 63.0 }
        assertEquals(63.0, taximeter.speed, 0.0)
        OBDManager.destroy()
    }

    /** [test] with the app's network session logged in to the server stand-in, which stops after it. */
    private fun loggedIn(test: (ServerSession) -> Unit) {
        val session = ServerSession()
        try {
            session.logIn()
            test(session)
        } finally {
            session.stop()
        }
    }
}

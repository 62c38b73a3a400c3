package ru.zenrenix.www.order.regularorder

import android.location.Location
import android.location.LocationManager
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap

/**
 * From the app's start: the order the server offers at the shift's start opens as the driver's current
 * order; he accepts it, drives to the client, is there once a GPS fix came and the client gets in, then refuses it
 * (the app's first user is stored under id 1).
 */
@RunWith(RobolectricTestRunner::class)
class RegularOrderScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun slider() = shift.screens<RegularOrderFragment>().single().requireView().findViewById<SliderButtonView>(R.id.button_slider)

    private fun step(next: String) {
        slider().tap()
        shift.driver.waitFor { slider().title?.toString() == next }
        assertEquals(next, slider().title?.toString())
    }

    private val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    @Test
    fun theOfferedOrderIsAcceptedDrivenToAndRefused() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shift.startShift()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && slider().title?.toString() == "Принять" }
        assertEquals(5001, shift.screens<RegularOrderFragment>().single().requireArguments().getInt("ARGUMENT_ORDER_ID"))

        step("Выезд к клиенту")
        // the order's menu got the order from its screen
        assertTrue(shift.texts().toString(), "Связаться с диспетчером" in shift.texts())
        step("Я на месте")
        assertEquals(false, slider().isEnabled)
        // a GPS fix of the device lets the driver say he is there, and the server takes it
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7512; longitude = 37.6184; time = System.currentTimeMillis(); accuracy = 5f
        })
        shift.driver.waitFor { slider().isEnabled }
        step("Клиент в машине")
        // the taximeter's bill got the order from the screen's flow: its number and its tariff's sum (tariff 1 charges 150)
        val bill = { Core.getTaximeterData().let { it.orderData.id to it.sumStr } }
        shift.driver.waitFor { bill() == (5001 to "150") }
        assertEquals(5001 to "150", bill())

        shift.screens<RegularOrderFragment>().single().requireView().findViewById<View>(R.id.button_refuse).tap()
        // the server takes the order back (REMOVE_CURRENT_ORDER), and the app removes it
        val stored = { AppDatabase.getInstance(shift.main).getCurrentOrderDao().getCurrentOrder(1L).map { it.remoteId to it.status } }
        shift.driver.waitFor { stored().isEmpty() }
        assertEquals(emptyList<Pair<Int, DBOrderStatus>>(), stored())
    }
}

package ru.zenrenix.www.ui.fragments

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Core
import ru.zenrenix.www.Orders
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.driverrelease.presentation.DriverReleaseActivity
import ru.zenrenix.www.screen
import ru.zenrenix.www.service.TaximeterData
import ru.zenrenix.www.texts
import ru.zenrenix.www.view
import ru.zenrenix.www.hold
import ru.zenrenix.www.tap

/**
 * An order taken from the server stand-in runs on the taximeter screen: "Старт" counts the trip,
 * a long press of "Расчёт" shows the bill (the server shows no stop button: it sends no VISIBILITY_STOPPING), and closing it brings back the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class TaximeterScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun aTakenOrderIsDrivenBilledAndClosed() {
        // The client gets in (the order screen's slider): the main screen opens the taximeter.
        val main = shift.driveToClient()
        val driver = shift.driver
        driver.waitFor(8) { main.screen() is TaximeterFragment }
        // The tariff and the order pages open from their tabs; the tariff page's release button opens the driver release.
        val tabs = main.view("tabLayout") as TabLayout
        tabs.getTabAt(1)!!.view.tap()
        driver.waitFor(2)
        assertTrue(main.view("btn_release").isShown)
        assertEquals("Освобожусь", (main.view("btn_release") as TextView).text.toString())
        main.view("btn_release").tap()
        assertEquals(DriverReleaseActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        tabs.getTabAt(tabs.tabCount - 1)!!.view.tap()
        driver.waitFor(2)
        assertTrue(main.screen()!!.childFragmentManager.fragments.any { it is OrderInfoScrollFragment && it.isResumed })
        assertTrue(main.texts().toString(), main.texts().contains("Заказ № 5001"))
        tabs.getTabAt(0)!!.view.tap()
        driver.waitFor(1)
        main.view("btnStartOrStopping").tap()
        val tripTime = main.view("tx_way_time_value") as TextView
        driver.waitFor(5) { tripTime.text.toString() != "0:00:00" }
        assertNotEquals("0:00:00", tripTime.text.toString())
        // The price is the text that the tariff's script writes.
        assertEquals("150", (main.view("tx_price") as TextView).text.toString())

        main.view("btnCalc").hold()
        driver.waitFor(20) { main.screen() is BillFragment }
        assertTrue(main.texts().any { it.startsWith("Счёт №5001") })
        assertTrue(main.texts().contains("Получите наличные"))
        // The taximeter counts the fare with the order's tariff (its script sets 150).
        assertTrue((Core.getTaximeterData() as TaximeterData).totalSum > 0f)

        main.view("button_finish_success").tap()
        driver.waitFor(8) { main.screen() !is BillFragment }
        assertTrue(main.texts().toString(), main.texts().contains("ул. Гагарина, 5"))
        // The server's answer to the closed bill removes the order (and it offers its next one).
        driver.waitFor(4) { Orders.getCurrentOrder()?.id != 5001 }
        assertNotEquals(5001, Orders.getCurrentOrder()?.id)
    }
}

package ru.zenrenix.www.ui.fragments

import java.io.File
import java.net.ServerSocket
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.Core
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.service.TaximeterData

/**
 * An order taken from the server stand-in runs on the taximeter screen: "Старт" counts the trip,
 * a long press of the stop and of "Расчёт" shows the bill, and closing it brings back the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class TaximeterScreenTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    private fun MainActivity.screen() = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull { it !is DialogFragment }

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun MainActivity.texts() = views(window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun MainActivity.view(name: String) = findViewById<View>(resources.getIdentifier(name, "id", packageName))

    @Test
    fun aTakenOrderIsDrivenBilledAndClosed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        val driver = AppDriver("127.0.0.1", port)
        driver.waitFor(5) { driver.shows("edit_password") }
        repeat(6) { if (driver.activity is OnBoardingActivity) driver.click("button_next").also { driver.waitFor(2) } }
        driver.waitFor { driver.shows("edit_password") }
        driver.type("edit_login", "101")
        driver.type("edit_password", "12345")
        driver.click("button_enter")
        driver.waitFor { driver.activity is MainActivity }
        val main = driver.activity as MainActivity
        driver.waitFor(5)
        // The session service that the app started runs as Android would run it.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == TMService::class.java.name }
        Robolectric.buildService(TMService::class.java, started).create().startCommand(0, 1)

        Orders.getOrder(main, 5, OrderListItem().apply { id = 5001; tariffID = 1 })
        driver.waitFor(6) { Orders.getCurrentOrder()?.id == 5001 }
        driver.waitFor(2)
        assertTrue(main.texts().contains("Заказ № 5001"))

        // The client gets in (the order screen's slider sends it): the main screen opens the taximeter.
        EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).orderNetwork()
            .sendClientInsideCurrentOrder(5001, System.currentTimeMillis() / 1000).blockingAwait()
        driver.waitFor(8) { main.screen() is TaximeterFragment }
        main.view("btnStartOrStopping").performClick()
        val tripTime = main.view("tx_way_time_value") as TextView
        driver.waitFor(5) { tripTime.text.toString() != "0:00:00" }
        assertNotEquals("0:00:00", tripTime.text.toString())
        // The price is the text that the tariff's script writes.
        assertEquals("150", (main.view("tx_price") as TextView).text.toString())

        main.view("btnStartOrStopping").performLongClick()
        driver.waitFor(2)
        main.view("btnCalc").performLongClick()
        driver.waitFor(20) { main.screen() is BillFragment }
        assertTrue(main.texts().any { it.startsWith("Счёт №5001") })
        assertTrue(main.texts().contains("Получите наличные"))
        // The taximeter counts the fare with the order's tariff (its script sets 150).
        assertTrue((Core.getTaximeterData() as TaximeterData).totalSum > 0f)

        main.view("button_finish_success").performClick()
        driver.waitFor(8) { main.screen() !is BillFragment }
        assertTrue(main.texts().contains("Начать смену"))
        // The server's answer to the closed bill removes the order.
        driver.waitFor(4) { Orders.getCurrentOrder() == null }
        assertNull(Orders.getCurrentOrder())
    }
}

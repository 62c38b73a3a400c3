package ru.zenrenix.www.ui.fragments

import java.io.File
import java.net.ServerSocket
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.atol.drivers10.fptr.Fptr
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.OrderListItem
import ru.zenrenix.www.Orders
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.service.TMService

/**
 * With a printer chosen in the settings (the ATOL register, its driver the stand-in in stubs/atol), a
 * driven order's bill goes on to its print act: the check is printed with the fare and the order closed.
 */
@RunWith(RobolectricTestRunner::class)
class BillScreenTest {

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
    fun theBillIsPrintedAndTheOrderClosed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // The printer as the settings screen's printer list stores it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printerNameForType", "6").commit()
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
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == TMService::class.java.name }
        Robolectric.buildService(TMService::class.java, started).create().startCommand(0, 1)

        Orders.getOrder(main, 5, OrderListItem().apply { id = 5001; tariffID = 1 })
        driver.waitFor(6) { Orders.getCurrentOrder()?.id == 5001 }
        EntryPointAccessors.fromApplication(app, NetworkProvider::class.java).orderNetwork()
            .sendClientInsideCurrentOrder(5001, System.currentTimeMillis() / 1000).blockingAwait()
        driver.waitFor(8) { main.screen() is TaximeterFragment }
        main.view("btnStartOrStopping").performClick()
        driver.waitFor(2)
        main.view("btnStartOrStopping").performLongClick()
        driver.waitFor(2)
        main.view("btnCalc").performLongClick()
        driver.waitFor(20) { main.screen() is BillFragment }

        Fptr.printed.clear()
        main.view("button_finish_success").performClick()
        driver.waitFor(5) { main.view("print_current_order")?.isShown == true }
        // The check's lines come from the tariff's PrintCheck script (with the sum as shown); once printed, the order closes.
        main.view("print_current_order").performClick()
        driver.waitFor(8) { main.screen() !is BillFragment }
        assertTrue(Fptr.printed.joinToString("\n"), Fptr.printed.any { it.startsWith("Такси. Итого:") && it.endsWith("150") })
        assertTrue(main.texts().contains("Начать смену"))
    }
}

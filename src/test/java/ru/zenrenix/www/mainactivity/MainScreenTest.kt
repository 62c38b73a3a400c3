package ru.zenrenix.www.mainactivity

import java.io.File
import java.net.ServerSocket
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.ui.fragments.BillFragment
import ru.zenrenix.www.ui.fragments.ParkFragment
import ru.zenrenix.www.ui.fragments.ParkOrdersFragment
import ru.zenrenix.www.ui.fragments.TaximeterFragment

/**
 * After a login against the server stand-in the main screen offers to start the shift (the server
 * wants the photo inspection first); the parking screen shows the server's parkings with their
 * orders and a parking's button opens its orders; the taximeter and the bill open.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull { it !is DialogFragment }

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    @Test
    fun theMainScreenStartsAShiftAndOpensParkingsAndOrderScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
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
        main.showParking()
        driver.waitFor(5) { main.screen() is ParkFragment }
        val buttons = views(main.screen()!!.requireView()).filterIsInstance<Button>()
        assertEquals(listOf("Вокзал\n0:2", "Аэропорт\n0:1"), buttons.map { it.text.toString() })
        buttons[0].performClick()
        driver.waitFor(5) { main.screen() is ParkOrdersFragment }
        assertTrue(main.screen() is ParkOrdersFragment)

        // The order screens open without an order as well.
        main.showRegularOrderTaximeter()
        driver.waitFor(3) { main.screen() is TaximeterFragment }
        assertTrue(main.screen() is TaximeterFragment)
        main.showBill(0)
        driver.waitFor(3) { main.screen() is BillFragment }
        assertTrue(main.screen() is BillFragment)

        main.showOneButtonFragment(false)
        driver.waitFor(3)
        val start = views(main.screen()!!.requireView()).filterIsInstance<Button>().single()
        assertEquals("Начать смену", start.text.toString())
        // The stand-in's car owes its photo inspection, so the shift does not start yet.
        start.performClick()
        driver.waitFor(6) { texts(main).contains("Пройдите фотоконтроль") }
        assertTrue(texts(main).contains("Пройдите фотоконтроль"))
    }

    private fun texts(main: MainActivity) = views(main.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}

package ru.zenrenix.www.ui

import java.io.File
import java.net.ServerSocket
import java.time.Duration
import android.Manifest
import android.os.Looper
import android.app.AlertDialog
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Cars.AvailableCar
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

/**
 * After a login against the server stand-in the priority screen (the main menu's priority card) shows the
 * server's priority and its history; a shift chosen on the shift plan, where the service lets the driver
 * choose a car, opens the car list on the main screen (the reserved ones also in the menu's reserved cars),
 * and the car picked there is the one the shift is bought with.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCarAndPriorityTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() {
        Network.getInstance().stopNetwork()
        server.destroy()
    }

    private fun logIn(): MainActivity {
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
        return (driver.activity as MainActivity).also { driver.waitFor(5) }
    }

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun MainActivity.screen() = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull { it !is DialogFragment }

    @Test
    fun thePriorityIsShownAndTheChosenCarGoesWithTheShift() {
        val main = logIn()
        // the screen the main menu's priority card opens (PriorityAct.show)
        val priority = Robolectric.buildActivity(PriorityAct::class.java).setup().get()
        val history = priority.findViewById<RecyclerView>(R.id.recyclerViewDynPriorities)
        waitFor(8) { history.adapter!!.itemCount == 2 }
        assertEquals("75", priority.findViewById<TextView>(R.id.commonPriority).text.toString())
        assertEquals("25", priority.findViewById<TextView>(R.id.dynamicValue).text.toString())
        assertEquals(2, history.adapter!!.itemCount)

        // as the shift plan does for a chosen shift when the driver takes one of the service's cars
        Core.startShiftWithIdSubject.onNext(1)
        Network.getInstance().sendGetAvailableCars()
        waitFor(8) { main.screen() is AvailableCarsFragment }
        val list = main.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewCar)
        waitFor(2) { list.childCount == 2 }
        assertEquals("В456ОР77", list.getChildAt(1).findViewById<TextView>(R.id.textCarNumber).text.toString())
        // the menu's reserved cars (ReservationCarAct.show) list the reserved one
        val reserved = Robolectric.buildActivity(ReservationCarAct::class.java).setup().get().findViewById<ListView>(R.id.linearLayout)
        assertEquals(listOf(8), (0 until reserved.adapter.count).map { (reserved.adapter.getItem(it) as AvailableCar).id })
        list.getChildAt(1).performClick()
        waitFor(3) { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(5) { main.screen() !is AvailableCarsFragment }
        assertEquals(8, AvailableCarStorage.getCurrentCar()?.id)
    }
}

package ru.zenrenix.www.ordershistory

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.ordershistory.ordershistorydetail.presentation.OrdersHistoryDetailFragment
import ru.zenrenix.www.service.TMService

/**
 * A past order opened as the history list opens it (the router, by the order's id) after a login
 * against the server stand-in: the detail screen asks the server for the order and shows its route,
 * cost and client, with the chat button of an order that has a chat with its client. (A session test:
 * it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryDetailTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    private var service: ServiceController<TMService>? = null

    @After
    fun stop() {
        service?.destroy()
        server.destroy()
    }

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    private fun texts(view: View, shownOnly: Boolean = false): List<String> = if (shownOnly && view.visibility != View.VISIBLE) emptyList() else when (view) {
        is RecyclerView -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1000, 4000)
            (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun aPastOrderShowsItsRouteAndCost() {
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
        driver.waitFor(10) { main.screen() != null }
        // the session's background part that the main screen starts; it keeps the order settings the screen reads
        service = Robolectric.buildService(TMService::class.java).create()
        driver.waitFor(3)

        main.mainActivityRouter.showOrderHistory(4901)
        driver.waitFor(15) { (main.screen() as? OrdersHistoryDetailFragment)?.view?.let { texts(it).any { t -> "Вокзал" in t } } == true }
        val shown = texts(main.screen()!!.requireView())
        // the start address is shown as street and house
        assertTrue(shown.toString(), shown.containsAll(listOf("ул. Ленина", "Вокзал", "Итого: 420.00 ₽")))
        // the client, and the chat button of an order that has a chat with its client
        assertTrue(shown.toString(), "Мария" in shown && "Переписка с клиентом" in texts(main.screen()!!.requireView(), true))
    }
}

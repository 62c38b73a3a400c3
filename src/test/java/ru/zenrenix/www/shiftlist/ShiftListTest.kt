package ru.zenrenix.www.shiftlist

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Network.NetworkAddressSettings
import ru.zenrenix.www.Network.NetworkConnectSettings
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.BlockingActivity
import ru.zenrenix.www.blockingactivity.BlockingScreenType
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.utils.Utils

/**
 * The shift list against the server stand-in: it shows the balance and the shifts the server
 * plans, and a paid shift picked from it is bought from the balance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class ShiftListTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
    private val network = Network.getInstance()

    @After
    fun stop() {
        network.stopNetwork()
        server.destroy()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun showsThePlannedShiftsAndBuysThePickedOne() {
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION
        )
        val service = Robolectric.buildService(TMService::class.java).create()
        network.resetAuth()
        network.setConnectParams(NetworkConnectSettings(
            address1 = NetworkAddressSettings("127.0.0.1", port), login = "101", passwordHash = Utils.hashString("12345")
        ))
        network.startNetwork()
        network.resetConnection()
        network.resultAuthSubject.filter { it == 0 }.timeout(15, TimeUnit.SECONDS).blockingFirst()

        // the screen as MainActivity's navigation opens it, here in another Hilt screen of the app
        val activity = Robolectric.buildActivity(
            BlockingActivity::class.java,
            Intent(application, BlockingActivity::class.java)
                .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(BlockingScreenType.LOCATION_PERMISSION))
        ).setup().get()
        val fragment = ShiftListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val shifts = fragment.requireView().findViewById<LinearLayout>(R.id.layout_shifts)
        val balance = fragment.requireView().findViewById<TextView>(R.id.text_balance)
        waitFor { shifts.childCount == 2 && balance.text.isNotEmpty() }

        assertEquals("Баланс: 1500.00", balance.text.toString())
        assertEquals("Дневная смена", (shifts.getChildAt(0) as TextView).text.lines().first())

        // the router's step back needs MainActivity's navigation host, which this host lacks
        runCatching { shifts.getChildAt(0).performClick() }
        waitFor { balance.text.toString() == "Баланс: 1200.00" }
        assertEquals("Баланс: 1200.00", balance.text.toString())
        service.destroy()
    }
}

package ru.zenrenix.www.core.presentation.onebutton

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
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
import ru.zenrenix.www.core.presentation.onebutton.presentation.OneButtonFragment
import android.widget.Button
import ru.zenrenix.www.utils.Utils

/**
 * The one-button screen against the server stand-in: a driver logged in without a shift is offered
 * to start one; its button starts the shift at the server, and the screen then shows the next
 * thing that keeps him from work (the stand-in's photo inspection) with the button for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class OneButtonFragmentTest {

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
    fun startsTheShiftThenShowsWhatStillBlocksWork() {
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

        // the screen as MainActivity shows it, here in another Hilt screen of the app
        val activity = Robolectric.buildActivity(
            BlockingActivity::class.java,
            Intent(application, BlockingActivity::class.java)
                .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(BlockingScreenType.LOCATION_PERMISSION))
        ).setup().get()
        val fragment = OneButtonFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val title = fragment.requireView().findViewById<TextView>(R.id.text_title)
        val button = fragment.requireView().findViewById<Button>(R.id.button_action)
        val description = fragment.requireView().findViewById<TextView>(R.id.text_description)
        waitFor { title.text.toString() == activity.getString(R.string.s_no_shift) }
        assertEquals(activity.getString(R.string.menu_start_shift), button.text.toString())

        // the shift starts at the server; the stand-in's driver 101 then owes a photo inspection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's double-tap guard
        button.performClick()
        waitFor { button.text.toString() == activity.getString(R.string.menu_photo_inspection) }
        assertEquals(activity.getString(R.string.no_access), title.text.toString())
        assertEquals(activity.getString(R.string.pass_photo_inspection), description.text.toString())
        service.destroy()
    }
}

package ru.zenrenix.www

import java.io.DataOutputStream
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.activepoll.presentation.ActivePollActivity
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity
import ru.zenrenix.www.ui.AlarmAct

/**
 * The session hub: the server's poll opens its screen, the driver's SOS (as the server allows it) is
 * sent when its countdown runs out, and a dispatcher's block shows on the main screen with its reason
 * until it is lifted. (A colleague's alarm: AlarmFromDriversTest.)
 */
@RunWith(RobolectricTestRunner::class)
class SessionHubTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun MainActivity.texts() = views(window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** A dispatcher's message to the stand-in, on a connection of its own. */
    private fun dispatcher(id: Int, seconds: Int? = null, reason: String = "") = Socket("127.0.0.1", port).use {
        val text = reason.toByteArray()
        DataOutputStream(it.getOutputStream()).apply {
            if (seconds == null) { writeInt(0); writeShort(id) }
            else { writeInt(8 + text.size); writeShort(id); writeInt(seconds); writeInt(text.size); write(text) }
        }
        it.shutdownOutput()
        it.getInputStream().readBytes()
    }

    @Test
    fun pollSosAndBlockFromTheServerShowOnTheirScreens() {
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

        // The stand-in's active poll opens the poll screen.
        driver.waitFor(8) { driver.activity is ActivePollActivity }
        assertTrue(driver.activity is ActivePollActivity)

        // SOS, as the server allows it: the countdown screen sends the alarm when it runs out.
        ServerSettings.setAccessAlarmButton(true)
        assertTrue(Core.alarm(main))
        driver.waitFor(3) { driver.activity is AlarmAct }
        val countdown = driver.activity
        driver.waitFor(30) { countdown.isFinishing }
        assertTrue(countdown.isFinishing)

        // The dispatcher blocks the driver for an hour, then lifts the block.
        main.showOneButtonFragment(false)
        dispatcher(280, 3600, "Отказ от заказа")
        driver.waitFor(6) { main.texts().contains("Вы заблокированы") }
        assertTrue(main.texts().any { it.startsWith("Отказ от заказа\n") })
        dispatcher(281)
        driver.waitFor(6) { !main.texts().contains("Вы заблокированы") }
        assertTrue(main.texts().contains("Начать смену"))
    }
}

package ru.zenrenix.www.alarmfromdrivers

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.R
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

/**
 * A colleague's alarm, sent by the server stand-in (told on its input) after a login: the main screen
 * opens the alarm with the crew, the driver and the phone. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class AlarmFromDriversTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.fragments.filterIsInstance<NavHostFragment>()
        .firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    @Test
    fun aColleaguesAlarmFromTheServerOpensTheAlarmScreen() {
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

        server.outputStream.write("alarm 17;Петров Пётр;79005550199;55.75;37.61\n".toByteArray())
        server.outputStream.flush()
        driver.waitFor(10) { main.screen() is AlarmFromDriversFragment }
        val view = main.screen()!!.requireView()
        assertEquals("Экипаж 17 (Петров Пётр) подал сигнал тревоги. Телефон: 79005550199",
            view.findViewById<TextView>(R.id.text_message).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.button_call).visibility)
    }
}

/*
 * Starts the whole app under Robolectric through AppDriver, against the Python stub server run as
 * a child process on a free local port. Each test instance gets its own stub, killed after the
 * test. The tests walk the intro to the login screen and log in with a wrong and then a right
 * password. They also follow a new driver into the worksheet, and follow the on-boarding into the
 * driver's manual.
 */
package ru.zenrenix.www

import android.Manifest
import java.io.File
import java.net.ServerSocket
import java.net.URL
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.candidate.candidatemain.presentation.CandidateMainActivity
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.drivermanual.presentation.DriverManualActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

/** The app starts from its launcher against the server stand-in; a wrong password is refused, the right one logs in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A free port is found by binding port 0 and closing the socket at once, so the stub can then
     * bind it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * Blocks until the stub writes its first line of output, stderr included, before any test
     * runs.
     */
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    @Test
    fun startsAndLogsIn() {
        val driver = AppDriver("127.0.0.1", port)
        // A fresh install shows the on-boarding first; the driver pages through it.
        driver.passIntro()
        driver.waitFor { driver.shows("edit_password") }
        // After the intro the login screen is AuthMainActivity.
        assertEquals("AuthMainActivity", driver.activity.javaClass.simpleName)

        driver.type("edit_login", "101")
        driver.type("edit_password", "wrong")
        driver.click("button_enter")
        val password = driver.view("layout_password") as TextInputLayout
        driver.waitFor(10) { password.error != null }
        // A wrong password puts the incorrect-login message on the password field.
        assertEquals(driver.activity.getString(R.string.login_or_pass_incorrect), password.error.toString())

        driver.type("edit_password", "12345")
        driver.click("button_enter")
        // Login 101 with password 12345 reaches MainActivity.
        driver.waitFor { driver.activity is MainActivity }
        assertEquals("MainActivity", driver.activity.javaClass.simpleName)
    }

    /** A new driver answers the login screen's question "new driver?" and reaches the worksheet's first screen, its conditions from the service. */
    @Test
    fun aNewDriverReachesTheWorksheet() {
        val app = RuntimeEnvironment.getApplication()
        // The worksheet stub listens on the port of the app's candidate_api_url, so the app's own
        // URL reaches it. It is killed in finally even when an assertion fails.
        val worksheets = ProcessBuilder("python3", File("stubs/candidate/candidate.py").absolutePath,
            URL(app.getString(R.string.candidate_api_url)).port.toString())
            .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
        try {
            // Stops at the login screen's new-driver question instead of going on to the password.
            val driver = AppDriver("127.0.0.1", port).passIntro(newDriver = true)
            driver.click("button_registry")
            driver.waitFor { driver.activity is CandidateMainActivity && driver.screen().contains("комиссия") }
            assertTrue(driver.screen(), driver.screen().contains("Работа по графику, комиссия сервиса 10 %."))
        } finally {
            worksheets.destroy()
        }
    }

    /** After the on-boarding a new driver is shown the driver's manual with its video. */
    @Test
    fun aNewDriverIsShownTheManual() {
        // Location permissions are granted before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        val driver = AppDriver("127.0.0.1", port)
        driver.waitFor(5) { driver.activity is OnBoardingActivity }
        // Turns at most ten pages, each followed by up to two seconds' wait for the manual. Once
        // the manual opens, the remaining turns do nothing.
        repeat(10) { if (driver.activity is OnBoardingActivity) driver.nextPage().also { driver.waitFor(2) { driver.activity is DriverManualActivity } } }
        driver.waitFor(5) { driver.screen().contains("Работа с приложением") }
        assertTrue(driver.screen(), driver.screen().contains("Работа с приложением"))
    }
}

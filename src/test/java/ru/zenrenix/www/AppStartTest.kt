package ru.zenrenix.www

import java.io.File
import java.net.ServerSocket
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

/** The app starts from its launcher against the server stand-in; a wrong password is refused, the right one logs in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    @Test
    fun startsAndLogsIn() {
        val driver = AppDriver("127.0.0.1", port)
        // A fresh install shows the on-boarding first; the driver pages through it.
        driver.waitFor(5) { driver.shows("edit_password") }
        repeat(6) { if (driver.activity is OnBoardingActivity) driver.click("button_next").also { driver.waitFor(2) } }
        driver.waitFor { driver.shows("edit_password") }
        assertEquals("AuthMainActivity", driver.activity.javaClass.simpleName)

        driver.type("edit_login", "101")
        driver.type("edit_password", "wrong")
        driver.click("button_enter")
        val password = driver.view("layout_password") as TextInputLayout
        driver.waitFor(10) { password.error != null }
        assertEquals(driver.activity.getString(R.string.login_or_pass_incorrect), password.error.toString())

        driver.type("edit_password", "12345")
        driver.click("button_enter")
        driver.waitFor { driver.activity is MainActivity }
        assertEquals("MainActivity", driver.activity.javaClass.simpleName)
    }
}

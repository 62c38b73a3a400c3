package ru.zenrenix.www.authorization

import java.io.File
import java.net.ServerSocket
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * A forgotten password: from the login screen the driver's phone is sent, the code that the stand-in
 * "sent" is typed, the login and password it answers are shown, and OK logs in with them.
 */
@RunWith(RobolectricTestRunner::class)
class AuthSmsRecoveryTest {

    private val port = ServerSocket(0).use { it.localPort }
    private val server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }

    @After
    fun stop() = server.destroy()

    @Test
    fun aCodeGivesTheLoginAndPasswordAndLogsIn() {
        val driver = AppDriver("127.0.0.1", port)
        driver.passIntro()
        driver.waitFor { driver.shows("forgot_password") }
        println(driver.screen())

        driver.type("edit_login", "79001234567")
        driver.click("forgot_password")
        driver.waitFor { driver.shows("edit_code") }
        println(driver.screen())
        driver.type("edit_code", "4321")
        driver.waitFor(1)
        driver.click("button_confirm")
        driver.waitFor { driver.shows("button_ok") }
        println(driver.screen())
        assertEquals("101", (driver.view("edit_login") as TextView).text.toString())
        assertEquals("12345", (driver.view("edit_password") as TextView).text.toString())

        driver.click("button_ok")
        driver.waitFor { driver.activity is MainActivity }
        assertEquals("MainActivity", driver.activity.javaClass.simpleName)
    }
}

package ru.zenrenix.www.authorization

import android.Manifest
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * A forgotten password: from the login screen the driver's phone is sent, the code that the stand-in
 * "sent" is typed, the login and password it answers are shown, and OK logs in with them. With the
 * server's login by a code the screen asks for the phone alone, and its code logs in. A wrong code is refused first
 * in both, and the right one can be sent after it.
 */
@RunWith(RobolectricTestRunner::class)
class AuthSmsRecoveryTest {

    private var session: ServerSession? = null

    @After
    fun stop() = session!!.stop()

    /** The login screen of a new device, the onboarding's permissions allowed, with the stand-in's [change]. */
    private fun loginScreen(change: (JSONObject.() -> Unit)? = null): AppDriver {
        session = ServerSession(change)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        return AppDriver("127.0.0.1", session!!.port).passIntro()
    }

    /** A wrong code is refused on the code screen, and the right one typed after it is sent. */
    private fun AppDriver.typeAWrongCodeThenTheRightOne() {
        type("edit_code", "1111")
        waitFor(1)
        click("button_confirm")
        waitFor(5) { (view("layout_code") as TextInputLayout).error != null }
        assertEquals("Неверный код подтверждения", (view("layout_code") as TextInputLayout).error.toString())
        type("edit_code", "4321")
        waitFor(1)
        click("button_confirm")
    }

    @Test
    fun aCodeGivesTheLoginAndPasswordAndLogsIn() {
        val driver = loginScreen()
        driver.waitFor { driver.shows("forgot_password") }
        println(driver.screen())

        driver.type("edit_login", "79001234567")
        driver.click("forgot_password")
        driver.waitFor { driver.shows("edit_code") }
        println(driver.screen())
        driver.typeAWrongCodeThenTheRightOne()
        driver.waitFor { driver.shows("button_ok") }
        println(driver.screen())
        assertEquals("101", (driver.view("edit_login") as TextView).text.toString())
        assertEquals("12345", (driver.view("edit_password") as TextView).text.toString())

        driver.click("button_ok")
        driver.waitFor { driver.activity is MainActivity }
        assertEquals("MainActivity", driver.activity.javaClass.simpleName)
    }

    @Test
    fun loginByCodeAsksForThePhoneAndItsCodeLogsIn() {
        val driver = loginScreen { getJSONObject("authSettings").put("loginByCode", true) }
        driver.waitFor { driver.shows("edit_login") }
        println(driver.screen())
        assertEquals(false, driver.shows("edit_password"))

        driver.type("edit_login", "79001234567")
        driver.click("button_enter")
        driver.waitFor { driver.shows("edit_code") }
        driver.typeAWrongCodeThenTheRightOne()
        driver.waitFor { driver.activity is MainActivity }
        assertEquals("MainActivity", driver.activity.javaClass.simpleName)
    }
}

package ru.zenrenix.www

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android would, under Robolectric, against the server at -Daddress and -Dport,
 * printing each screen; with -Dlogin and -Dpassword it logs in as a user types them. README shows the
 * command. (Not a test: surefire runs it only when named with -Dtest=StartApp.)
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun run() {
        val driver = AppDriver(System.getProperty("address", "127.0.0.1"), System.getProperty("port").toInt())
        println(driver.screen())
        // A fresh install shows the on-boarding and the driver's manual first: the driver passes them as a user does.
        driver.passIntro()
        driver.waitFor(20) { driver.shows("edit_login") }
        println(driver.screen())
        val login = System.getProperty("login") ?: return
        driver.type("edit_login", login)
        driver.type("edit_password", System.getProperty("password", ""))
        driver.click("button_enter")
        val authorization = driver.activity
        driver.waitFor(20) { driver.activity !== authorization }
        driver.waitFor(3)
        println(driver.screen())
    }
}

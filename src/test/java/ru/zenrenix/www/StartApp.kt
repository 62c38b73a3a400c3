package ru.zenrenix.www

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.onboard.onboarding.presentation.OnBoardingActivity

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
        driver.waitFor(5) { driver.shows("edit_login") }
        // A fresh install shows the on-boarding first: the driver pages through it as a user does.
        repeat(6) {
            if (driver.activity is OnBoardingActivity) {
                driver.click("button_next")
                driver.waitFor(2)
                println(driver.screen())
            }
        }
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

/*
 * Opens the menu through MenuSession, waits for the cashbox card and taps it. It then finds the
 * open and close buttons by resource name and taps open. The test passes only once the close
 * button is shown.
 */
package ru.zenrenix.www.cashbox

import android.view.View
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.tap

/** The menu's cashbox card (the server stand-in's cashbox of data.json, under manual control) opens the cashbox, whose shift opens. */
@RunWith(RobolectricTestRunner::class)
class CashboxMenuCardTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theMenusCashboxCardOpensTheCashboxAndItsShiftOpens(): Unit = with(menu) {
        openMenu()
        val card = { main.findViewById<View>(R.id.card_cashbox) }
        driver.waitFor(15) { card()?.isShown == true }
        // This assertion repeats the wait's condition, so a wait that ran out fails with a
        // readable message.
        assertTrue("the menu shows no cashbox card", card()?.isShown == true)

        card().tap()
        // Ids are resolved by name through getIdentifier on each call, so the buttons are looked
        // up afresh on whatever the main activity now shows.
        val button = { name: String -> main.findViewById<View>(main.resources.getIdentifier(name, "id", main.packageName)) }
        driver.waitFor(15) { button("button_open")?.isShown == true }
        button("button_open").tap()
        driver.waitFor(15) { button("button_close")?.isShown == true }
        assertTrue("the cashbox's shift did not open", button("button_close")?.isShown == true)
    }
}

package ru.zenrenix.www.ui.fragments

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.view

/** A driven order that the client pays by bank card: its bill asks the driver for no cash. */
@RunWith(RobolectricTestRunner::class)
class CardBillScreenTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun aCardPaidOrdersBillAsksNoCash() {
        val driver = session.openApp()
        // The stand-in's order 5002, paid by bank card.
        val main = session.driveToBill(driver, 5002)
        driver.waitFor(3)
        assertEquals("Оплата банковской картой", (main.view("text_info") as TextView).text.toString())
    }
}

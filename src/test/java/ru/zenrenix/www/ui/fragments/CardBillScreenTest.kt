package ru.zenrenix.www.ui.fragments

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.view

/** A driven order that the client pays by bank card: its bill asks the driver for no cash. */
@RunWith(RobolectricTestRunner::class)
class CardBillScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun aCardPaidOrdersBillAsksNoCash() {
        // The stand-in's order 5002, paid by bank card.
        val main = shift.driveToBill { getJSONArray("orders").remove(0) }
        val driver = shift.driver
        driver.waitFor(3)
        assertEquals("Оплата банковской картой", (main.view("text_info") as TextView).text.toString())
    }
}

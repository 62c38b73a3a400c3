package ru.zenrenix.www.ui.fragments

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.Orders
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.screen
import ru.zenrenix.www.texts
import ru.zenrenix.www.view
import ru.zenrenix.www.tap

/**
 * An order for which the server turns the taximeter off (the stand-in's "handSum" order): once the client
 * is in, the driver types the sum on the hand-sum screen, the bill shows it and the order is closed with it.
 */
@RunWith(RobolectricTestRunner::class)
class HandSumScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theTypedSumIsBilledAndTheOrderClosedWithIt() {
        // The client gets in (the order screen's slider).
        val main = shift.driveToClient { getJSONArray("orders").getJSONObject(0).put("handSum", true) }
        val driver = shift.driver
        // a moment on it, as a user takes: the main screen's order stream (debounced) then has the client in and shows
        // this screen once for the order; a sum billed before it comes would have this screen come back over the bill
        driver.waitFor(8) { main.screen() is HandSumFragment }.waitFor(1)
        driver.type("textSumEdit", "420")
        main.view("calcBtn").tap()
        driver.waitFor(20) { main.screen() is BillFragment }
        assertTrue(main.texts().toString(), main.texts().contains("420"))

        main.view("button_finish_success").tap()
        driver.waitFor(8) { Orders.getCurrentOrder() == null }
        // The stand-in logs the closing that the app sent.
        val closed = generateSequence { if (shift.session!!.log.ready()) shift.session!!.log.readLine() else null }.filter { it.startsWith("terminate") }.toList()
        assertTrue(closed.toString(), closed.contains("terminate order 5001 success 1 total 420.00"))
    }
}

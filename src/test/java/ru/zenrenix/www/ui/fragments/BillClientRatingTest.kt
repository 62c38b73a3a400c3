/*
 * Drives an OrderShift to the bill screen, finishes the order, rates the client five stars and
 * waits until the server session's log shows the rating. The lambda given to driveToBill removes
 * the first two entries of the orders array, so the order driven is the one the last line names.
 */
package ru.zenrenix.www.ui.fragments

import android.view.View
import android.widget.RatingBar
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.clientrating.presentation.ClientRatingDialogFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.view
import ru.zenrenix.www.tap

/** The stand-in's order 5003 names its client: once its bill is paid the driver rates the client, and the stars reach the server. */
@RunWith(RobolectricTestRunner::class)
class BillClientRatingTest {

    /**
     * A new shift for each test, stopped after it.
     */
    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theClientIsRatedAfterThePaidBill() {
        val main = shift.driveToBill { repeat(2) { getJSONArray("orders").remove(0) } }
        val driver = shift.driver

        main.view("button_finish_success").tap()
        // Waits up to eight seconds; the assertion then fails with a message if the dialog never
        // came.
        driver.waitFor(8) { main.screen(withDialogs = true) is ClientRatingDialogFragment }
        assertTrue("the bill offers no rating of the client", main.screen(withDialogs = true) is ClientRatingDialogFragment)
        val rating = main.screen(withDialogs = true)!!.requireView()
        rating.findViewById<RatingBar>(R.id.rating_bar).setRating(5f)
        rating.findViewById<View>(R.id.button_done).tap()
        // Reads log lines on another thread until one starts with "client rating"; get bounds the
        // wait to ten seconds and throws on timeout.
        val line = CompletableFuture.supplyAsync { generateSequence { shift.session!!.log.readLine() }.first { it.startsWith("client rating") } }
            .get(10, TimeUnit.SECONDS)
        // The empty quotes mean no comment text was entered with the stars.
        assertEquals("client rating: order 5003, 5 stars, ''", line)
    }
}

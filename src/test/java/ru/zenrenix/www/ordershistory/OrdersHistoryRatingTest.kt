/*
 * Logs in, opens past order 4901 from today's history, opens its rating screen, sets four stars
 * and taps the send button. A background task reads the server's log line by line until a line
 * starts with "client rating", and it must find one within ten seconds. That line must show the
 * order, the star count and the empty comment.
 */
package ru.zenrenix.www.ordershistory

import android.view.View
import android.widget.RatingBar
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ordershistory.ordershistoryfeedback.presentation.OrdersHistoryFeedbackFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap

/** A past order's "Оценить клиента", reached from the menu's orders history: the stars reach the server. (A session test.) */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryRatingTest {

    private val session = todaysHistorySession()

    @After
    fun stop() = session.stop()

    @Test
    fun theClientIsRatedFromThePastOrder() {
        val (driver, main) = session.openPastOrder()
        main.tap(R.id.history_item_rate_client_clickable)
        driver.waitFor(5) { main.screen() is OrdersHistoryFeedbackFragment }
        val rating = main.screen()!!.requireView()
        // Sets the bar's rating directly, with no comment typed, hence the empty quotes in the
        // expected log line.
        rating.findViewById<RatingBar>(R.id.order_history_rating_bar).rating = 4f
        rating.findViewById<View>(R.id.order_history_feedback_action_btn).tap()
        // Runs on another thread so that get() can give up after ten seconds, since readLine
        // blocks until the server writes a line.
        val line = CompletableFuture.supplyAsync { generateSequence { session.log.readLine() }.first { it.startsWith("client rating") } }
            .get(10, TimeUnit.SECONDS)
        assertEquals("client rating: order 4901, 4 stars, ''", line)
    }
}

/*
 * Runs the app through OrderShift, with server data holding one auction order whose cost is 600
 * and whose clientMax is 700. The auction fragment is found among the child fragments of the main
 * screen's fragments, and its waiting view by tag in the auction fragment's own child manager. The
 * first test bids 650, waits for the waiting text, then polls the current-order table for user 1
 * until the order's remoteId appears. The second types "." and expects the confirm button to turn
 * disabled. After each test the shift's service is destroyed, the database cleared and the session
 * stopped.
 */
package ru.zenrenix.www.order.auction

import android.view.View
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.auction.auctionorder.presentation.AuctionOrderFragment
import ru.zenrenix.www.order.auction.auctionwaiting.presentation.AuctionWaitingFragment
import ru.zenrenix.www.tap

/**
 * From the app's start: on a shift the server offers an auction order, the driver offers his cost, waits
 * for the client's answer, and the client takes it: the order is the driver's (the app's first user is id 1).
 */
@RunWith(RobolectricTestRunner::class)
class AuctionOrderTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    /**
     * Null while there is no auction fragment, or more than one, so the waits keep polling.
     */
    private fun auction() = shift.screens<AuctionOrderFragment>().singleOrNull()
    /**
     * Null until the waiting fragment has been added and has a view.
     */
    private fun waiting() = auction()?.childFragmentManager?.findFragmentByTag(AuctionWaitingFragment.AUCTION_WAITING_FRAGMENT_TAG)?.view

    @Test
    fun theDriverBidsWaitsForTheClientAndGetsTheOrder() {
        shift.startShift {
            // The server's first order for the shift, with the auction flag set.
            put("orders", JSONArray().put(JSONObject().put("id", 6001).put("parkingId", 1).put("start", "Вокзал")
                .put("finish", "Аэропорт").put("cost", 600.0).put("client", "Ирина").put("auction", true).put("clientMax", 700.0)))
        }
        shift.driver.waitFor { auction()?.view?.findViewById<View>(R.id.button_confirm_order)?.isEnabled == true }
        // The message is all texts on screen, shown if the assert fails.
        assertTrue(shift.texts().toString(), shift.texts().any { it.startsWith("Стоимость клиента: 600") })

        // 650 lies between the order's cost of 600 and its clientMax of 700.
        shift.driver.type("edit_cost", "650")
        auction()!!.requireView().findViewById<View>(R.id.button_confirm_order).tap()
        shift.driver.waitFor { waiting()?.let { "Ожидание ответа клиента" in shift.texts(it) } == true }
        assertTrue(waiting()?.let { shift.texts(it) }.toString(), waiting()?.let { "Ожидание ответа клиента" in shift.texts(it) } == true)

        // A lambda, so each call queries the table again; user id 1 is the app's first user.
        val stored = { AppDatabase.getInstance(shift.main).getCurrentOrderDao().getCurrentOrder(1L).map { it.remoteId } }
        shift.driver.waitFor { 6001 in stored() }
        assertTrue(stored().toString(), 6001 in stored())
    }

    @Test
    fun aCostThatIsNoNumberIsFlaggedAsAnError() {
        shift.startShift {
            put("orders", JSONArray().put(JSONObject().put("id", 6001).put("parkingId", 1).put("start", "Вокзал")
                .put("finish", "Аэропорт").put("cost", 600.0).put("client", "Ирина").put("auction", true).put("clientMax", 700.0)))
        }
        val confirm = { auction()?.view?.findViewById<View>(R.id.button_confirm_order) }
        shift.driver.waitFor { confirm()?.isEnabled == true }

        // "." does not parse as a cost, so the button is expected to turn disabled.
        shift.driver.type("edit_cost", ".")
        shift.driver.waitFor { confirm()?.isEnabled == false }
        assertFalse(shift.texts().toString(), confirm()!!.isEnabled)
    }
}

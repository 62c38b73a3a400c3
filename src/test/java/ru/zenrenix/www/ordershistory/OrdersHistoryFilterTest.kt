/*
 * Logs in, opens the orders history with today's orders, taps the filter control, checks the
 * canceled option and applies it. It then polls up to ten seconds for a list that shows order 4902
 * and not 4901.
 */
package ru.zenrenix.www.ordershistory

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ordershistory.ordershistorylistfilter.presentation.OrdersHistoryFilterBottomSheetDialogFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap

/** The orders history from the menu after a login: its filter sheet keeps the canceled orders only. (A session test.) */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryFilterTest {

    /**
     * The session moves the history's orders to today, so both appear under the list's default day
     * before filtering.
     */
    private val session = todaysHistorySession()

    @After
    fun stop() = session.stop()

    @Test
    fun theFilterSheetShowsTheCanceledOrdersOnly() {
        val (driver, main) = session.openHistory()
        main.tap(R.id.orders_history_filter_control)
        driver.waitFor(5) { main.screen(true) is OrdersHistoryFilterBottomSheetDialogFragment }
        val sheet = main.screen(true)!!.requireView()
        sheet.findViewById<android.view.View>(R.id.orders_history_filter_canceled).tap()
        sheet.findViewById<android.view.View>(R.id.orders_history_filter_apply).tap()
        // The list changes only after the sheet closes and the answer comes, so the texts are
        // polled rather than read once.
        driver.waitFor(10) { shownTexts(main.screen()!!.requireView()).let { "№4902" in it && "№4901" !in it } }
        val shown = shownTexts(main.screen()!!.requireView())
        assertTrue(shown.toString(), "№4902" in shown && "№4901" !in shown)
    }
}

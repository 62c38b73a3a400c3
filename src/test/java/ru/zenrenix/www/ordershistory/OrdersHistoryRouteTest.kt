package ru.zenrenix.www.ordershistory

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ordershistory.ordershistorymap.presentation.OrdersHistoryMapFragment
import ru.zenrenix.www.screen

/** A past order's route, reached from the menu's orders history: a tap opens its map. (A session test.) */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryRouteTest {

    private val session = todaysHistorySession()

    @After
    fun stop() = session.stop()

    @Test
    fun theRouteOfThePastOrderOpensItsMap() {
        val (driver, main) = session.openPastOrder()
        main.tap(R.id.history_item_route_map_mask)
        driver.waitFor(5) { main.screen() is OrdersHistoryMapFragment }
        assertTrue(main.screen().toString(), main.screen() is OrdersHistoryMapFragment)
    }
}

package ru.zenrenix.www.ordershistory

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.presentation.view.mapview.MapViewWrapper
import ru.zenrenix.www.ordershistory.ordershistorymap.presentation.OrdersHistoryMapFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.views

/** A past order's route, reached from the menu's orders history: its map draws the order once, and a tap opens it. (A session test.) */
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

    @Test
    fun theRouteMapKeepsOnlyTheBoundOrdersLayers() {
        val (_, main) = session.openPastOrder()
        val map = views(main.screen()!!.requireView()).first { it.id == R.id.history_item_route_map } as MapViewWrapper
        val list = views(main.screen()!!.requireView()).first { it is RecyclerView } as RecyclerView
        // the list binds its route row again (as when the row's order changes), and lays itself out
        list.adapter!!.notifyItemChanged(list.getChildAdapterPosition(list.findContainingItemView(map)!!))
        shownTexts(list)
        assertEquals(2, map.mapView.mapLayers.size)
    }
}

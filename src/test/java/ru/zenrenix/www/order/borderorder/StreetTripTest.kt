package ru.zenrenix.www.order.borderorder

import android.view.ViewGroup
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.Core
import ru.zenrenix.www.R
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.borderorder.presentation.BorderOrderFragment
import ru.zenrenix.www.tap
import ru.zenrenix.www.ui.fragments.TaximeterFragment

/**
 * The crew group's street trips (data.json's order setting m_bUseTabletBorders): on shift without an order, the main
 * panel's "my orders" offers a trip picked up on the street, and the driver starts it on the taximeter.
 */
@RunWith(RobolectricTestRunner::class)
class StreetTripTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theDriverStartsAStreetTrip() {
        // no free order, so none is offered at the shift's start
        shift.startShift { put("orders", JSONArray()) }
        shift.driver.waitFor { ShiftManager.getOnShift() }
        shift.main.findViewById<ViewGroup>(R.id.main_panel).getChildAt(1).tap()
        shift.driver.waitFor { shift.screens<BorderOrderFragment>().isNotEmpty() }
        assertTrue("no street trip offered", shift.screens<BorderOrderFragment>().isNotEmpty())

        shift.main.findViewById<android.view.View>(R.id.button_border).tap()
        shift.driver.waitFor { shift.screens<TaximeterFragment>().isNotEmpty() }
        assertTrue("the trip's taximeter did not open", shift.screens<TaximeterFragment>().isNotEmpty())
        assertTrue(Core.getTaximeterData().orderState.isBorder)
    }
}

package ru.zenrenix.www.order.regularorder

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment

/**
 * From the app's start: the order the server offers at the shift's start opens as the driver's current
 * order; he accepts it and drives to the client (being there needs a GPS fix), then refuses it
 * (the app's first user is stored under id 1).
 */
@RunWith(RobolectricTestRunner::class)
class RegularOrderScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun slider() = shift.screens<RegularOrderFragment>().single().requireView().findViewById<SliderButtonView>(R.id.button_slider)

    private fun step(next: String) {
        slider().performClick()
        shift.driver.waitFor { slider().title?.toString() == next }
        assertEquals(next, slider().title?.toString())
    }

    @Test
    fun theOfferedOrderIsAcceptedDrivenToAndRefused() {
        shift.startShift()
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && slider().title?.toString() == "Принять" }
        assertEquals(5001, shift.screens<RegularOrderFragment>().single().requireArguments().getInt("ARGUMENT_ORDER_ID"))

        step("Выезд к клиенту")
        step("Я на месте")
        assertEquals(false, slider().isEnabled)

        shift.screens<RegularOrderFragment>().single().requireView().findViewById<View>(R.id.button_refuse).performClick()
        // the server takes the order back, and the app keeps it only until it is removed
        val stored = { AppDatabase.getInstance(shift.main).getCurrentOrderDao().getCurrentOrder(1L).map { it.remoteId to it.status } }
        shift.driver.waitFor { stored().any { it.second == DBOrderStatus.WAIT_REMOVING } }
        assertEquals(listOf(5001 to DBOrderStatus.WAIT_REMOVING), stored())
    }
}

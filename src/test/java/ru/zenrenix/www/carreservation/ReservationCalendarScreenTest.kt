/*
 * Drives the menu through MenuSession and waits for the calendar car-reservation row, then taps
 * it. The activity start that the tap asks for is taken from the main activity's shadow and built
 * as a ReservationCalendarActivity. That screen's list must then hold exactly one reservation with
 * the expected car number.
 */
package ru.zenrenix.www.carreservation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.ReservationCalendarActivity
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.tap

/**
 * Where the server allows reservations, the menu's car card opens the reservation calendar, whose day shows the
 * server's reservation of that day (data.json's "carReservation").
 */
@RunWith(RobolectricTestRunner::class)
class ReservationCalendarScreenTest {

    /**
     * Each test instance gets its own session, and stop() after the test ends it, so no menu state
     * carries into the next test.
     */
    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theMenusCalendarShowsTodaysReservation(): Unit = with(menu) {
        openMenu()
        // This is a lambda rather than a value, so the row is looked up again on every poll; it
        // may not exist when the menu first opens.
        val row = { main.findViewById<View>(R.id.menu_calendar_car_reservation) }
        driver.waitFor(10) { row()?.isShown == true }
        row().tap()

        // Robolectric only records the started activity, so the intent is taken from the shadow
        // and built by hand; setup() runs the new screen up to resumed.
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(ReservationCalendarActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        driver.waitFor(5) { list.childCount > 0 }
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("В456ОР77", list.getChildAt(0).findViewById<TextView>(R.id.text_car_gos_number).text.toString())
    }
}

package ru.zenrenix.www.carreservation

import android.Manifest
import android.view.View
import android.view.ViewGroup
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
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.carreservation.reservationcalendar.presentation.ReservationCalendarActivity
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * Where the server allows reservations, the menu's car card opens the reservation calendar, whose day shows the
 * server's reservation of that day (data.json's "carReservation").
 */
@RunWith(RobolectricTestRunner::class)
class ReservationCalendarScreenTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theMenusCalendarShowsTodaysReservation() {
        val driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val main = driver.activity as MainActivity
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).performClick()
        val row = { main.findViewById<View>(R.id.menu_calendar_car_reservation) }
        driver.waitFor(10) { row()?.isShown == true }
        row().performClick()

        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(ReservationCalendarActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        driver.waitFor(5) { list.childCount > 0 }
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("В456ОР77", list.getChildAt(0).findViewById<TextView>(R.id.text_car_gos_number).text.toString())
    }
}

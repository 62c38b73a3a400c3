package ru.zenrenix.www.shiftlist

import android.widget.LinearLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap

/**
 * The shift list against the server stand-in: it shows the balance and the shifts the server
 * plans, and a paid shift picked from it is bought from the balance; the main screen opens it when
 * the server asks the driver to pick a shift, and the picked one starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class ShiftListTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun showsThePlannedShiftsAndBuysThePickedOne() {
        val service = session.startService()
        session.logIn()

        // the screen as MainActivity's navigation opens it, here in another Hilt screen of the app
        val activity = hiltHost()
        val fragment = ShiftListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val shifts = fragment.requireView().findViewById<LinearLayout>(R.id.layout_shifts)
        val balance = fragment.requireView().findViewById<TextView>(R.id.text_balance)
        session.waitFor { shifts.childCount == 2 && balance.text.isNotEmpty() }

        assertEquals("Баланс: 1500.00", balance.text.toString())
        assertEquals("Дневная смена", (shifts.getChildAt(0) as TextView).text.lines().first())

        // the router's step back needs MainActivity's navigation host, which this host lacks (a row not shown is not
        // tapped, and the balance stays)
        runCatching { shifts.getChildAt(0).tap() }
        session.waitFor { balance.text.toString() == "Баланс: 1200.00" }
        assertEquals("Баланс: 1200.00", balance.text.toString())
        service.destroy()
    }

    @Test
    fun theMainScreenOpensTheListWhenTheServerAsksToPickAShiftAndThePickedOneStarts() {
        val shift = OrderShift()
        try {
            val main = shift.startShift { put("selectShift", true) }.main as MainActivity
            shift.driver.waitFor(10) { main.screen() is ShiftListFragment }
            val shifts = main.findViewById<LinearLayout>(R.id.layout_shifts)
            shift.driver.waitFor(5) { shifts.childCount == 2 }
            shifts.getChildAt(0).tap()
            shift.driver.waitFor(10) { ShiftManager.getOnShift() }
            assertTrue(ShiftManager.getOnShift())
        } finally {
            shift.stop()
        }
    }
}

package ru.zenrenix.www.ui.fragments

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.Storage.Shift.ShiftManager
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.ui.MessageAct
import ru.zenrenix.www.ui.ShiftHistAct
import ru.zenrenix.www.ui.ShiftPlanAct
import ru.zenrenix.www.utils.Utils
import ru.zenrenix.www.tap

/**
 * My shift against the server stand-in: Buy opens the server's plan for today, History the driver's past shifts;
 * buying and starting a begun shift from the plan puts the driver on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class MyShiftTest {

    // a driver the service lets choose no car (ChooseCarAndPriorityTest starts a shift with a chosen car)
    private val session = ServerSession { getJSONObject("driver").put("useAvailableCar", false) }

    @After
    fun stop() = session.stop()

    @Test
    fun buyShowsTheServersPlanAndHistoryThePastShifts() {
        val service = session.startService()
        session.logIn()
        // the screen as MainActivity's navigation opens it; MainActivity is the start activity that opens the lists
        val host = hiltHost().also { Core.setStartActivity(it) }
        val fragment = MyShiftFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val today = (System.currentTimeMillis() / 1000 / 86400 * 86400).toInt()

        fragment.requireView().findViewById<TextView>(R.id.btn_shift_buy).tap()
        val plan = opened(host, ShiftPlanAct::class.java)
        assertEquals(Utils.unixDate2Text(plan, today), plan.findViewById<TextView>(R.id.select_date).text.toString())
        assertRows(plan, "Дневная смена" to today + 8 * 3600, "Ночная смена" to today + 20 * 3600)

        fragment.requireView().findViewById<TextView>(R.id.btn_shift_hist).tap()
        val hist = opened(host, ShiftHistAct::class.java)
        assertRows(hist, "Дневная смена" to today - 2 * 86400 + 8 * 3600, "Ночная смена" to today - 86400 + 20 * 3600)
        service.destroy()
    }

    @Test
    fun buyAndStartPutsTheDriverOnTheBoughtShift() {
        val service = session.startService()
        session.logIn()
        val host = hiltHost().also { Core.setStartActivity(it) }
        val fragment = MyShiftFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<TextView>(R.id.btn_shift_buy).tap()
        val plan = opened(host, ShiftPlanAct::class.java)
        // yesterday's day shift has begun, so its button offers buying and starting it at once
        val yesterday = (System.currentTimeMillis() / 1000 / 86400 * 86400).toInt() - 86400
        plan.findViewById<View>(R.id.prevBtn).tap()
        session.waitFor { plan.findViewById<TextView>(R.id.select_date).text.toString() == Utils.unixDate2Text(plan, yesterday) }
        val list = plan.findViewById<ListView>(R.id.linearLayout)
        // the list's rows laid out anew for that day
        session.waitFor { !list.isLayoutRequested && list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.button).tap()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).tap()

        val shifts = Network.getInstance().getShiftNetwork()
        session.waitFor { shifts.observeShiftSettings().blockingFirst().isOnShift && plan.isFinishing }
        assertTrue(shifts.observeShiftSettings().blockingFirst().isOnShift)
        assertTrue(plan.isFinishing)
        // the app's own shift state follows the server's: on shift, with the shift bought
        session.waitFor { ShiftManager.getCurrentShiftText(host).startsWith("Дневная смена") }
        assertEquals("Дневная смена", ShiftManager.getCurrentShiftText(host).lines().first())

        // the shift begun is not returned: the server's refusal shows in the message popup
        ShiftManager.sellShift(1)
        val message = opened(host, MessageAct::class.java)
        assertEquals(plan.getString(R.string.s_not_return_shift), message.findViewById<TextView>(R.id.tv_message).text.toString())
        service.destroy()
    }

    /** The screen the answer opens over [host], created from the intent that started it. */
    private fun <T : Activity> opened(host: Activity, type: Class<T>): T {
        var intent = shadowOf(host).nextStartedActivity
        session.waitFor { intent?.component?.className == type.name || run { intent = shadowOf(host).nextStartedActivity; false } }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The rows: each shift's name and, as its first detail line ends, its start. */
    private fun assertRows(activity: Activity, vararg shifts: Pair<String, Int>) {
        val list = activity.findViewById<ListView>(R.id.linearLayout)
        assertEquals(shifts.size, list.adapter.count)
        shifts.forEachIndexed { position, (name, start) ->
            val row = list.adapter.getView(position, null, list)
            assertEquals(name, row.findViewById<TextView>(R.id.name).text.toString())
            val details = (row.findViewById<ViewGroup>(R.id.detailsLayout).getChildAt(0) as TextView).text.toString()
            assertTrue(details, details.endsWith(Utils.unixDateTime2Text(activity, start)))
        }
    }
}

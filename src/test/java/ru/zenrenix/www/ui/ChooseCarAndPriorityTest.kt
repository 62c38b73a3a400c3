package ru.zenrenix.www.ui

import android.app.AlertDialog
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.Storage.Cars.AvailableCar
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.utils.Utils

/**
 * After a login against the server stand-in the priority screen (the main menu's priority card) shows the
 * server's priority and its history; a shift chosen on the shift plan, where the service lets the driver
 * choose a car (the driver's "useAvailableCar", at a protocol version that has cars to choose), opens the car list
 * on the main screen (the reserved ones also in the menu's reserved cars), and the car picked there is the one the
 * shift is bought with.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCarAndPriorityTest {

    private val session = ServerSession {
        getJSONObject("driver").put("useAvailableCar", true)
        put("extraProtoVersion", 185)
    }

    @After
    fun stop() = session.stop()

    private fun logIn(): MainActivity {
        val driver = session.openApp()
        return (driver.activity as MainActivity).also { driver.waitFor(5) }
    }

    @Test
    fun thePriorityIsShownAndTheChosenCarGoesWithTheShift() {
        val main = logIn()
        // the screen the main menu's priority card opens (PriorityAct.show)
        val priority = Robolectric.buildActivity(PriorityAct::class.java).setup().get()
        val history = priority.findViewById<RecyclerView>(R.id.recyclerViewDynPriorities)
        session.waitFor { history.adapter!!.itemCount == 2 }
        assertEquals("75", priority.findViewById<TextView>(R.id.commonPriority).text.toString())
        assertEquals("25", priority.findViewById<TextView>(R.id.dynamicValue).text.toString())
        assertEquals(2, history.adapter!!.itemCount)

        // the shift plan (the menu's shifts screen's buy button): yesterday's day shift has begun, so its button
        // offers buying and starting it, which asks for the service's cars first
        val plan = Robolectric.buildActivity(ShiftPlanAct::class.java).setup().get()
        val yesterday = (System.currentTimeMillis() / 1000 / 86400 * 86400).toInt() - 86400
        plan.findViewById<View>(R.id.prevBtn).performClick()
        session.waitFor { plan.findViewById<TextView>(R.id.select_date).text.toString() == Utils.unixDate2Text(plan, yesterday) }
        val shifts = plan.findViewById<ListView>(R.id.linearLayout)
        shifts.adapter.getView(0, null, shifts).findViewById<View>(R.id.button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.waitFor { main.screen() is AvailableCarsFragment }
        val list = main.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewCar)
        session.waitFor { list.childCount == 2 }
        assertEquals("В456ОР77", list.getChildAt(1).findViewById<TextView>(R.id.textCarNumber).text.toString())
        // the menu's reserved cars (ReservationCarAct.show) list the reserved one
        val reserved = Robolectric.buildActivity(ReservationCarAct::class.java).setup().get().findViewById<ListView>(R.id.linearLayout)
        assertEquals(listOf(8), (0 until reserved.adapter.count).map { (reserved.adapter.getItem(it) as AvailableCar).id })
        val planDialog = ShadowAlertDialog.getLatestAlertDialog()
        list.getChildAt(1).performClick()
        session.waitFor { ShadowAlertDialog.getLatestAlertDialog() != planDialog }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.waitFor { main.screen() !is AvailableCarsFragment }
        assertEquals(8, AvailableCarStorage.getCurrentCar()?.id)
    }
}

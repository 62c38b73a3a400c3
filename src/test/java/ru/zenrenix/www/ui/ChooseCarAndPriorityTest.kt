package ru.zenrenix.www.ui

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.R
import ru.zenrenix.www.screen
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.shiftlist.ShiftListFragment
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.utils.Utils
import ru.zenrenix.www.tap

/**
 * After a login against the server stand-in the menu's priority card opens the server's priority and its history;
 * the menu's start of a shift, where the server asks to pick one, opens the shift plan, and a shift chosen there, where
 * the service lets the driver choose a car (the driver's "useAvailableCar", at protocol version 185 or later), opens
 * the car list on the main screen; the car picked there is the one the shift is bought and started with, the crew's car.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCarAndPriorityTest {

    // no free order is offered over the menu once on shift
    private val menu = MenuSession { put("selectShift", true).put("inspectedAngles", JSONArray(listOf(1, 2, 3, 4))).put("orders", JSONArray()) }

    @After
    fun stop() = menu.stop()

    @Test
    fun thePriorityIsShownAndTheChosenCarGoesWithTheShift() {
        menu.openMenu()
        val main = menu.main
        main.findViewById<View>(R.id.card_priority).tap()
        val priority = opened(main, PriorityAct::class.java)
        val history = priority.findViewById<RecyclerView>(R.id.recyclerViewDynPriorities)
        menu.session.waitFor { history.adapter!!.itemCount == 2 }
        assertEquals("75", priority.findViewById<TextView>(R.id.commonPriority).text.toString())
        assertEquals("25", priority.findViewById<TextView>(R.id.dynamicValue).text.toString())
        assertEquals(2, history.adapter!!.itemCount)

        // the menu's start of a shift, where the server asks to pick one, opens the shift list and its plan:
        // yesterday's day shift has begun, so its button offers buying and starting it, which asks for the cars first
        menu.click("Начать смену")
        val plan = opened(main, ShiftPlanAct::class.java)
        val yesterday = (System.currentTimeMillis() / 1000 / 86400 * 86400).toInt() - 86400
        plan.findViewById<View>(R.id.prevBtn).tap()
        menu.session.waitFor { plan.findViewById<TextView>(R.id.select_date).text.toString() == Utils.unixDate2Text(plan, yesterday) }
        val shifts = plan.findViewById<ListView>(R.id.linearLayout)
        // the list's rows laid out anew for that day
        menu.session.waitFor { !shifts.isLayoutRequested && shifts.childCount > 0 }
        shifts.getChildAt(0).findViewById<View>(R.id.button).tap()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).tap()
        menu.session.waitFor { main.screen() is AvailableCarsFragment }
        val list = main.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewCar)
        menu.session.waitFor { list.childCount == 2 }
        assertEquals("В456ОР77", list.getChildAt(1).findViewById<TextView>(R.id.textCarNumber).text.toString())
        val planDialog = ShadowAlertDialog.getLatestAlertDialog()
        list.getChildAt(1).tap()
        menu.session.waitFor { ShadowAlertDialog.getLatestAlertDialog() != planDialog }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).tap()
        menu.session.waitFor { main.screen() !is AvailableCarsFragment }
        assertEquals(8, AvailableCarStorage.getCurrentCar()?.id)
        // the shift starts with that car; back from the shift list, the menu shows it as the crew's car
        menu.session.waitFor { main.screen() is ShiftListFragment }
        main.findViewById<View>(R.id.button_close).tap()
        val car = { main.findViewById<View>(R.id.menu_car)?.findViewById<TextView>(R.id.text_car_info)?.takeIf { it.isShown }?.text.toString() }
        menu.session.waitFor { main.screen() is MainMenuFragment && car().endsWith("В456ОР77") }
        assertEquals("Киа Рио (серая), В456ОР77", car())
    }

    /** The screen the tap opened over [host], created from the intent that started it. */
    private fun <T : Activity> opened(host: Activity, type: Class<T>): T {
        var intent = shadowOf(host).nextStartedActivity
        menu.session.waitFor { intent?.component?.className == type.name || run { intent = shadowOf(host).nextStartedActivity; false } }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

package ru.zenrenix.www.ui

import android.app.AlertDialog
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
import ru.zenrenix.www.Core
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.Storage.Cars.AvailableCar
import ru.zenrenix.www.Storage.Cars.AvailableCarStorage
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * After a login against the server stand-in the priority screen (the main menu's priority card) shows the
 * server's priority and its history; a shift chosen on the shift plan, where the service lets the driver
 * choose a car, opens the car list on the main screen (the reserved ones also in the menu's reserved cars),
 * and the car picked there is the one the shift is bought with.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCarAndPriorityTest {

    private val session = ServerSession()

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

        // as the shift plan does for a chosen shift when the driver takes one of the service's cars
        Core.startShiftWithIdSubject.onNext(1)
        Network.getInstance().sendGetAvailableCars()
        session.waitFor { main.screen() is AvailableCarsFragment }
        val list = main.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewCar)
        session.waitFor { list.childCount == 2 }
        assertEquals("В456ОР77", list.getChildAt(1).findViewById<TextView>(R.id.textCarNumber).text.toString())
        // the menu's reserved cars (ReservationCarAct.show) list the reserved one
        val reserved = Robolectric.buildActivity(ReservationCarAct::class.java).setup().get().findViewById<ListView>(R.id.linearLayout)
        assertEquals(listOf(8), (0 until reserved.adapter.count).map { (reserved.adapter.getItem(it) as AvailableCar).id })
        list.getChildAt(1).performClick()
        session.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        session.waitFor { main.screen() !is AvailableCarsFragment }
        assertEquals(8, AvailableCarStorage.getCurrentCar()?.id)
    }
}

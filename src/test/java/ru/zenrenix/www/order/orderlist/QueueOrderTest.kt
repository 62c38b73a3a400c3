package ru.zenrenix.www.order.orderlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.hold
import ru.zenrenix.www.tap

/** From the app's start: with the offered order accepted, the driver queues 5002 from the free list and sees it under "В очереди". */
@RunWith(RobolectricTestRunner::class)
class QueueOrderTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun anOrderQueuedFromTheFreeListIsShownInTheQueue() {
        shift.startShift()
        val slider = { shift.screens<RegularOrderFragment>().singleOrNull()?.view?.findViewById<SliderButtonView>(R.id.button_slider) }
        // the server offers the driver his first order, shown over the list: the driver steps back to the list
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        shift.main.onBackPressedDispatcher.onBackPressed()
        val list = { shift.main.findViewById<RecyclerView>(R.id.recycler_view) }
        val card = { id: String -> list()?.takeIf { it.isShown }?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { find(it, id) != null } } }
        shift.driver.waitFor { card("ул. Гагарина, 5")?.let { find(it, "В очередь") } != null }
        // (a plain tap on the button sent no request in this session; its long press does)
        find(card("ул. Гагарина, 5")!!, "В очередь")!!.hold()
        // a double confirmation, when asked, is confirmed
        shift.driver.waitFor(3) { find(shift.main.window.decorView, "ОК") != null }
        find(shift.main.window.decorView, "ОК")?.tap()
        // the driver takes the offered order: the queue's tab comes with it
        card("ул. Ленина, 1")!!.tap()
        shift.driver.waitFor { slider()?.title?.toString() == "Принять" }
        slider()!!.tap()
        shift.driver.waitFor { slider()?.title?.toString() == "Выезд к клиенту" }
        // the main screen reopens the current order on its status changes: let them pass
        shift.driver.waitFor(4)
        val tab = { find(shift.main.window.decorView, "В очереди") }
        shift.driver.waitFor { tab() != null }
        var v: View = tab()!!
        while (!v.isClickable) v = v.parent as View
        v.tap()
        shift.driver.waitFor { "ул. Гагарина, 5" in shift.texts() }
        assertTrue(shift.texts().toString(), "ул. Гагарина, 5" in shift.texts())
    }
}

package ru.zenrenix.www.map

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.map.roadevent.presentation.RoadEventFragment
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap

/**
 * A road event reported from the map: on a shift the map of the free orders panel, a long press on it opens the
 * report with the server's event types (data.json's "roadEventTypes"); the event sent comes back on the map's
 * road events layer.
 */
@RunWith(RobolectricTestRunner::class)
class RoadEventReportTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun aRoadEventReportedWithALongPressShowsOnTheMap() {
        val (driver, main, map) = shift.openMap()
        val view = map as View
        driver.waitFor(3)
        val at = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        driver.waitFor(2)
        view.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        driver.waitFor { main.screen(withDialogs = true) is RoadEventFragment }
        val types = { main.screen(withDialogs = true)!!.requireView().findViewById<RadioGroup>(R.id.radio_group_road_event_types) }
        driver.waitFor { types().childCount == 4 }
        assertEquals(listOf("ДТП", "Ремонт дороги", "Гололёд", "Другое"), types().children.map { (it as RadioButton).text }.toList())
        types().children.first { (it as RadioButton).text == "Ремонт дороги" }.tap()
        driver.waitFor(1)
        main.screen(withDialogs = true)!!.requireView().findViewById<View>(R.id.button_send).tap()

        val events = { map.mapLayers.first { it.id == "3" }.markers }
        driver.waitFor { events().isNotEmpty() }
        assertEquals(1, events().size)
    }
}

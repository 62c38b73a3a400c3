package ru.zenrenix.www.map

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorFragment
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.screen
import ru.zenrenix.www.tap
import ru.zenrenix.www.view
import ru.zenrenix.www.views

/**
 * On a shift the free orders panel's "Карта" (shown as the server uses the heat map) opens the heat map, which
 * draws the server's zones (data.json's "zones": their borders and heat; both hot, so red).
 */
@RunWith(RobolectricTestRunner::class)
class HeatMapScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theMapOfThePanelShowsTheServersHeatOnItsZones() {
        val (driver, _, map) = shift.openMap()
        val zones = { map.mapLayers.flatMap { it.polygones } }
        driver.waitFor { zones().size == 2 }
        assertEquals(List(2) { Color.argb(96, 244, 67, 54) }, zones().map { it.fillColor })
    }
}

/**
 * After the login a shift started (no free order offered to open over the panel, the start's message closed as the
 * driver closes it), then the free orders panel's "Карта", which shows on a shift: the heat map's screen, and its map.
 */
internal fun OrderShift.openMap(): Triple<AppDriver, MainActivity, MapView> {
    startShift { put("orders", JSONArray()) }
    val main = main as MainActivity
    fun dialogTexts() = screens<DialogFragment>().flatMap { it.dialog?.window?.decorView?.let(::views).orEmpty() }.filterIsInstance<TextView>()
    driver.waitFor(10) { dialogTexts().any { it.text.toString() == "Закрыть" } }
    dialogTexts().filter { it.text.toString() == "Закрыть" }.forEach { it.tap() }
    val item = { views(main.view("free_order_panel")).filterIsInstance<TextView>().firstOrNull { it.text == "Карта" && it.isShown } }
    driver.waitFor { item() != null }
    generateSequence(item() as View?) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
    driver.waitFor { main.screen() is TmNavigatorFragment }
    return Triple(driver, main, views(main.screen()!!.requireView()).filterIsInstance<MapView>().single())
}

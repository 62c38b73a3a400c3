package ru.zenrenix.www.map

import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.core.presentation.view.mapview.MapView
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.map.tmnavigator.presentation.TmNavigatorFragment
import ru.zenrenix.www.screen
import ru.zenrenix.www.view
import ru.zenrenix.www.views

/**
 * After a login the free orders panel's "Карта" (shown as the server uses the heat map) opens the heat map, which
 * draws the server's zones (data.json's "zones": their borders and heat; both hot, so red).
 */
@RunWith(RobolectricTestRunner::class)
class HeatMapScreenTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theMapOfThePanelShowsTheServersHeatOnItsZones() {
        val (driver, _, map) = session.openMap()
        val zones = { map.mapLayers.flatMap { it.polygones } }
        driver.waitFor { zones().size == 2 }
        assertEquals(List(2) { Color.argb(96, 244, 67, 54) }, zones().map { it.fillColor })
    }
}

/** After the login the free orders panel's "Карта": the heat map's screen, and its map. */
internal fun ServerSession.openMap(): Triple<AppDriver, MainActivity, MapView> {
    val (driver, main) = openAppWithService()
    val item = { views(main.view("free_order_panel")).filterIsInstance<TextView>().firstOrNull { it.text == "Карта" } }
    driver.waitFor { item() != null }
    generateSequence(item() as View?) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    driver.waitFor { main.screen() is TmNavigatorFragment }
    return Triple(driver, main, views(main.screen()!!.requireView()).filterIsInstance<MapView>().single())
}

package ru.zenrenix.www.mainactivity

import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.screen
import ru.zenrenix.www.texts
import ru.zenrenix.www.ui.CrewsListAct
import ru.zenrenix.www.ui.fragments.BillFragment
import ru.zenrenix.www.ui.fragments.ParkFragment
import ru.zenrenix.www.ui.fragments.ParkOrdersFragment
import ru.zenrenix.www.ui.fragments.TaximeterFragment
import ru.zenrenix.www.view
import ru.zenrenix.www.views
import ru.zenrenix.www.tap

/**
 * After a login against the server stand-in the main screen offers to start the shift (the server
 * wants the photo inspection first); the parking screen shows the server's parkings with their
 * orders and a parking's button opens its orders; the taximeter and the bill open.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theMainScreenStartsAShiftAndOpensParkingsAndOrderScreens() {
        val driver = session.openApp()
        val main = driver.activity as MainActivity
        driver.waitFor(5)
        main.showParking()
        driver.waitFor(5) { main.screen() is ParkFragment }
        val buttons = views(main.screen()!!.requireView()).filterIsInstance<Button>()
        assertEquals(listOf("Вокзал\n0:2", "Аэропорт\n0:1"), buttons.map { it.text.toString() })
        buttons[0].tap()
        driver.waitFor(5) { main.screen() is ParkOrdersFragment }
        assertTrue(main.screen() is ParkOrdersFragment)
        // The parking's crews button lists the crews the server has at that parking.
        main.view("btn_park_crews").tap()
        driver.waitFor(5) { driver.activity is CrewsListAct && driver.screen().contains("Петров") }
        assertTrue(driver.screen(), driver.screen().contains("  Иванов Иван 101 Лада Веста А123ВС77\n  Петров Пётр 102 Киа Рио В456ОР77"))

        // The order screens open without an order as well.
        main.showRegularOrderTaximeter()
        driver.waitFor(3) { main.screen() is TaximeterFragment }
        assertTrue(main.screen() is TaximeterFragment)
        main.showBill(0)
        driver.waitFor(3) { main.screen() is BillFragment }
        assertTrue(main.screen() is BillFragment)

        main.showOneButtonFragment(false)
        driver.waitFor(3)
        val start = views(main.screen()!!.requireView()).filterIsInstance<Button>().single()
        assertEquals("Начать смену", start.text.toString())
        // The stand-in's car owes its photo inspection, so the shift does not start yet.
        start.tap()
        driver.waitFor(6) { main.texts().contains("Пройдите фотоконтроль") }
        assertTrue(main.texts().contains("Пройдите фотоконтроль"))
    }
}

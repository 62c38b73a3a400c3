package ru.zenrenix.www.orderfilters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.menu.MenuSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.texts
import ru.zenrenix.www.view
import ru.zenrenix.www.views
import ru.zenrenix.www.tap

/**
 * The order filters' parameters that the server sends (data.json's "orderFilters") make the driver's new filter,
 * from the menu's order filters; the filter turned on is sent to the server, which logs it. (A session test: it
 * runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class OrderFiltersScreenTest {

    private val menu = MenuSession()
    private val log = ConcurrentLinkedQueue<String>().also { lines -> thread(isDaemon = true) { menu.session.log.forEachLine { lines += it } } }

    @After
    fun stop() = menu.stop()

    @Test
    fun theServersParametersMakeTheFilterTurnedOn(): Unit = with(menu) {
        openMenu()
        // the menu's entry, shown once the server's parameters came (the section's title above it reads the same)
        val entry = main.view("item_order_filters").findViewById<View>(R.id.text_view)
        driver.waitFor(10) { entry.isShown }
        assertTrue(entry.isShown)
        entry.tap()
        driver.waitFor(10) { main.view("orders_filters_add_btn")?.isShown == true }
        main.view("orders_filters_add_btn").tap()
        click("Расстояние до подачи, м")
        // the distances offered, in the values dialog: the driver picks 3
        val dialog = { views(main.screen(withDialogs = true)!!.requireView()) }
        val values = dialog().filter { it.id == R.id.filter_content_name }
        assertEquals(listOf("1", "3", "5"), values.map { (it as TextView).text.toString() })
        (values[1].parent as View).tap()
        dialog().first { it.id == R.id.orders_filter_content_values_action_btn }.tap()
        driver.waitFor(2)
        driver.type("orders_filters_name", "Близко")
        (main.view("orders_filter_content") as RecyclerView).scrollToPosition(3)
        driver.waitFor(10) { shows("Предварительные заказы") }
        assertTrue(main.texts().toString(), shows("3") && shows("Загородные заказы") && shows("Предварительные заказы"))

        main.view("orders_filter_action_btn").tap()
        // the list of filters once the edit screen (its name field holds the same word) has closed
        driver.waitFor(10) { main.view("orders_filters_name")?.isShown != true }
        click("Близко")
        dialog().first { (it as? TextView)?.text == "Включить" }.tap()
        driver.waitFor(10) { log.any { it.startsWith("order filters") } }
        // the distance chosen (the second offered), the other two parameters off
        assertEquals("order filters 0 3:1:1 4:0: 5:0:", log.last { it.startsWith("order filters") })
    }
}

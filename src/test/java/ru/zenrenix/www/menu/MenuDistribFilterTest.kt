package ru.zenrenix.www.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.tap
import ru.zenrenix.www.views
import ru.zenrenix.www.service.TMService

/**
 * The menu's quick order filters: the server stand-in's distributions reach the menu, and the one the
 * driver picks there is sent to the server (which logs it), though the server's distributions were stored again since
 * the button was shown. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class MenuDistribFilterTest {

    private val session = ServerSession()
    private val log = ConcurrentLinkedQueue<String>().also { lines -> thread(isDaemon = true) { session.log.forEachLine { lines += it } } }

    private var service: ServiceController<TMService>? = null

    @After
    fun stop() {
        service?.destroy()
        session.stop()
    }

    @Test
    fun aFilterPickedInTheMenuIsSentToTheServer() {
        val driver = session.openApp()
        val main = driver.activity as MainActivity
        service = Robolectric.buildService(TMService::class.java).create()
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).tap()
        driver.waitFor(10) { main.findViewById<View>(R.id.item_profile)?.findViewById<TextView>(R.id.text_name)?.text?.isNotEmpty() == true }

        // the menu's row of distributions shows the server's "Рядом", which the driver taps
        val row = { main.findViewById<View>(R.id.item_distrib_filters)?.findViewById<RecyclerView>(R.id.recycler_order_filters)?.let { list -> (0 until list.childCount).map(list::getChildAt)
            .firstOrNull { item -> item.isShown && views(item).any { it is TextView && it.text.toString() == "Рядом" } } } }
        driver.waitFor(15) { row() != null }
        // the server sends its distributions again (the app stores them again) just before the tap lands on the shown button
        val button = row()!!
        session.tell("distribs")
        Thread.sleep(3000)
        button.tap()
        driver.waitFor(10) { log.any { it == "order distribs 2:1:1000 3:0: 15:0:" } }
        // the server's distribution with the driver's own parameters: the source radius of 1000 m in use
        assertTrue(log.toString(), log.any { it.startsWith("distribs settings use 1 own 1") })
        assertEquals("order distribs 2:1:1000 3:0: 15:0:", log.last { it.startsWith("order distribs") })
    }
}

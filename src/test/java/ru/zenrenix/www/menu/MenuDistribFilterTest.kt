package ru.zenrenix.www.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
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
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.service.TMService

/**
 * The menu's quick order filters: the server stand-in's distributions reach the menu, and the one the
 * driver picks there is sent to the server (which logs it). (A session test: it runs in a process of its own.)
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
        panel.getChildAt(panel.childCount - 1).performClick()
        driver.waitFor(10) { main.findViewById<View>(R.id.item_profile)?.findViewById<TextView>(R.id.text_name)?.text?.isNotEmpty() == true }
        val menu = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
            .childFragmentManager.fragments.last() as MainMenuFragment
        val state = { (BasePresenter::class.java.getDeclaredField("interactor").also { it.isAccessible = true }
            .get(menu.presenter) as MainMenuInteractor).state }

        driver.waitFor(15) { state().distribFilterList.any { it.name == "Рядом" } }
        menu.presenter.onOrderDistribItemClick(state().distribFilterList.first { it.name == "Рядом" })
        driver.waitFor(10) { log.any { it.startsWith("order distribs 2:1:") } }
        // the server's distribution with the driver's own parameters: the source radius of 1000 m in use
        assertTrue(log.toString(), log.any { it.startsWith("distribs settings use 1 own 1") })
        assertEquals("order distribs 2:1:1000 3:0: 15:0:", log.last { it.startsWith("order distribs") })
    }
}

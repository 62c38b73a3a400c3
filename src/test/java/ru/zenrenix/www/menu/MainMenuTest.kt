package ru.zenrenix.www.menu

import android.Manifest
import android.widget.VideoView
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import ru.zenrenix.www.service.TMService
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.screen
import ru.zenrenix.www.view
import ru.zenrenix.www.views
import ru.zenrenix.www.texts
import ru.zenrenix.www.onboard.videoplayer.presentation.VideoPlayerActivity
import ru.zenrenix.www.R
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.core.data.network.crewstate.CrewSystemState
import ru.zenrenix.www.menu.mainmenu.domain.CrewState
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.presentation.adapter.CrewStateItem
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuPresenter

/** The menu hub, opened from the main panel after logging in against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    private val session = ServerSession()

    private var service: org.robolectric.android.controller.ServiceController<TMService>? = null

    @After
    fun stop() {
        service?.destroy()
        session.stop()
    }

    private lateinit var driver: AppDriver
    private lateinit var main: MainActivity

    /** Logs in with the permissions granted, and opens the menu (the main panel's last item). */
    private fun openMenu(): View {
        driver = session.openApp(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // The server's poll opens over the main activity; the menu is read in the main activity.
        main = driver.activity as MainActivity
        // The service the main activity starts, with its controllers (Robolectric only records the start).
        service = Robolectric.buildService(TMService::class.java).create()
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 1).performClick()
        val profile = { main.findViewById<View>(R.id.item_profile) }
        driver.waitFor(10) { profile()?.findViewById<TextView>(R.id.text_name)?.text?.isNotEmpty() == true }
        return profile()
    }

    /** Clicks the shown text [text] (the row that takes the click). */
    private fun click(text: String) {
        val shown = { views(main.window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text } }
        driver.waitFor(10) { shown() != null }
        generateSequence(checkNotNull(shown()) { "no '$text' in ${main.texts()}" }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        driver.waitFor(2)
    }

    private fun shows(text: String) = views(main.window.decorView).any { it.isShown && (it as? TextView)?.text?.toString() == text }

    private fun MainActivity.fragment() = (this as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>().first().childFragmentManager.fragments.last()

    /** The menu's state as its presenter holds it (the presenter's interactor, a protected field). */
    private fun MainMenuPresenter.interactorState() = BasePresenter::class.java.getDeclaredField("interactor")
        .also { it.isAccessible = true }.get(this).let { (it as MainMenuInteractor).state }

    @Test
    fun theDriversCardShowsTheServersDriverAndTheShiftStartsTakesABreakAndFinishesFromIt() {
        val profile = openMenu()
        assertEquals("Иванов Иван", profile.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("4.80", profile.findViewById<TextView>(R.id.text_rating).text.toString())
        val menu = main.fragment() as MainMenuFragment
        val state = { menu.presenter.interactorState() }
        driver.waitFor(10) { state().crewGroupSettings.isPresent }
        assertEquals(false, state().isOnShift)

        // Off shift, the crew state row starts the shift; the server opens its day shift.
        profile.findViewById<View>(R.id.item_crew_state).performClick()
        driver.waitFor(10) { state().isOnShift }
        assertEquals("Дневная смена", state().currentShift.name)

        // On shift the server's crew states, synced into the app's store, name the crew's state; a break is chosen.
        val stateName = { profile.findViewById<TextView>(R.id.text_state_name).text.toString() }
        driver.waitFor(10) { stateName() == "Свободен" }
        assertEquals(listOf("Свободен", "Обед", "Перерыв"), state().currentCrewState.list.map { it.name })
        menu.presenter.onPopupItemClick(CrewStateItem(state().currentCrewState.list.first { it.name == "Обед" }))
        driver.waitFor(10) { stateName() == "Обед" }
        assertEquals(2, state().currentCrewState.remoteCurrentStateId)

        // The popup's finishing entry (id -1) takes the driver off the line.
        menu.presenter.onPopupItemClick(CrewStateItem(CrewState(-1, "", CrewSystemState.SYSTEM_STATE_NOT_AVAIL)))
        driver.waitFor(10) { !state().isOnShift }
        assertEquals(false, state().isOnShift)
    }

    @Test
    fun theBalanceCardOpensTheDriversAccounts() {
        openMenu()
        driver.waitFor(10) { main.view("card_balance").isShown }
        assertEquals(true, main.view("card_balance").isShown)
        main.view("card_balance").performClick()
        driver.waitFor(10) { main.screen()?.javaClass?.simpleName == "BalanceFragment" }
        assertEquals("BalanceFragment", main.screen()?.javaClass?.simpleName)
    }

    @Test
    fun aMessageFromTheServiceIsInTheSystemMessagesList() {
        openMenu()
        session.tell("message Смена закрыта диспетчером")
        driver.waitFor(3)
        val panel = main.findViewById<ViewGroup>(R.id.main_panel)
        panel.getChildAt(panel.childCount - 2).performClick()
        driver.waitFor(10) { main.findViewById<RecyclerView>(R.id.recycler_categories)?.adapter?.itemCount == 4 }
        main.findViewById<RecyclerView>(R.id.recycler_categories).scrollToPosition(3)
        click("Системные сообщения")
        driver.waitFor(10) { shows("Смена закрыта диспетчером") }
        assertEquals(true, shows("Смена закрыта диспетчером"))
    }

    @Test
    fun theReferralItemShowsTheServersCode() {
        openMenu()
        click("Пригласи друга")
        driver.waitFor(10) { main.texts().any { "TAXI101" in it } }
        assertEquals("ReferralSystemFragment", main.screen()?.javaClass?.simpleName)
    }

    @Test
    fun theDriversReportIsOpenedFromTheReportsList() {
        openMenu()
        click("Отчёты")
        click("Отчёт за смену")
        driver.waitFor(10) { shows("5400.00") }
        assertEquals(main.texts().toString(), listOf(true, true), listOf(shows("Заказов"), shows("12")))
    }

    @Test
    fun theDriversManualPlaysItsVideoFromAboutTheApp() {
        openMenu()
        click("О приложении")
        driver.waitFor(5) { driver.activity !is MainActivity }
        driver.activity.findViewById<View>(R.id.item_route_to_manual).performClick()
        val videos = { driver.activity.findViewById<ViewGroup>(R.id.layout_videos) }
        driver.waitFor(5) { (videos()?.childCount ?: 0) > 0 }
        // The first video (watched on the way in, so its title is marked so) is opened in the player.
        videos().getChildAt(0).performClick()
        driver.waitFor(5) { driver.activity is VideoPlayerActivity }
        val player = views(driver.activity.window.decorView).filterIsInstance<VideoView>().single()
        assertEquals(main.resources.getStringArray(ru.zenrenix.www.onboard.R.array.driver_manual_videos).first(),
            shadowOf(player).videoURIString)
    }
}

package ru.zenrenix.www.menu

import android.Manifest
import android.widget.VideoView
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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
import ru.zenrenix.www.menu.mainmenu.domain.MainMenuInteractor
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuFragment
import ru.zenrenix.www.menu.mainmenu.presentation.MainMenuPresenter

/** The menu hub, opened from the main panel after logging in against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    // no free order is offered over the menu once on shift
    private val menu = MenuSession { put("orders", JSONArray()) }

    @After
    fun stop() = menu.stop()

    @Test
    fun theDriversCardShowsTheServersDriverAndTheShiftStartsAndTakesABreakFromThePopup(): Unit = with(menu) {
        val profile = openMenu()
        assertEquals("Иванов Иван", profile.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("4.80", profile.findViewById<TextView>(R.id.text_rating).text.toString())
        assertEquals("#42", profile.findViewById<TextView>(R.id.text_crew_code).text.toString())
        val menu = main.fragment() as MainMenuFragment
        val state = { menu.presenter.interactorState() }
        driver.waitFor(10) { state().crewGroupSettings.isPresent }
        assertEquals(false, state().isOnShift)

        // Off shift, the crew state row starts the shift; the server opens its day shift.
        profile.findViewById<View>(R.id.item_crew_state).performClick()
        driver.waitFor(10) { state().isOnShift && state().currentShift.name.isNotEmpty() }
        assertEquals("Дневная смена", state().currentShift.name)

        // On shift the server's crew states, synced into the app's store, name the crew's state; a break is chosen.
        val stateName = { profile.findViewById<TextView>(R.id.text_state_name).text.toString() }
        driver.waitFor(10) { stateName() == "Свободен" }
        assertEquals(listOf("Свободен", "Обед", "Перерыв"), state().currentCrewState.list.map { it.name })
        // the crew state row opens the popup of the other states, and "Обед" is tapped there
        profile.findViewById<View>(R.id.item_crew_state).performClick()
        driver.waitFor(2)
        popupRow("Обед").performClick()
        driver.waitFor(10) { stateName() == "Обед" }
        assertEquals(2, state().currentCrewState.remoteCurrentStateId)
    }

    @Test
    fun theShiftEndsFromThePopupsFinishShiftEntry(): Unit = with(menu) {
        // a build whose app begins and ends the shift itself ("autoStart" kept as its settings keep it) offers to finish it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("autoStart", true).commit()
        val profile = openMenu()
        val menuScreen = main.fragment() as MainMenuFragment
        val state = { menuScreen.presenter.interactorState() }
        driver.waitFor(10) { state().crewGroupSettings.isPresent }

        // the crew state row starts the shift, then opens the popup, whose "Завершить смену" takes the driver off it
        val row = profile.findViewById<View>(R.id.item_crew_state)
        row.performClick()
        driver.waitFor(10) { state().isOnShift && profile.findViewById<View>(R.id.text_state_name).isShown }
        row.performClick()
        driver.waitFor(2)
        popupRow("Завершить смену").performClick()
        driver.waitFor(10) { !state().isOnShift }
        assertEquals(false, state().isOnShift)
        assertEquals("Начать смену", profile.findViewById<TextView>(R.id.text_shift_single).text.toString())
    }

    /** The shown row of the crew-state popup that holds [text]. */
    private fun MenuSession.popupRow(text: String): View {
        val popup = checkNotNull(shadowOf(main.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView) { "no popup" }
        val shown = views(popup).filterIsInstance<TextView>().filter { it.isShown }
        return generateSequence<View>(shown.firstOrNull { it.text.toString() == text }
            ?: error("no '$text' in ${shown.map { it.text }}")) { it.parent as? View }.first { it.hasOnClickListeners() }
    }
}

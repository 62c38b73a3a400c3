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

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theDriversCardShowsTheServersDriverAndTheShiftStartsTakesABreakAndFinishesFromIt(): Unit = with(menu) {
        val profile = openMenu()
        assertEquals("Иванов Иван", profile.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("4.80", profile.findViewById<TextView>(R.id.text_rating).text.toString())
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
        menu.presenter.onPopupItemClick(CrewStateItem(state().currentCrewState.list.first { it.name == "Обед" }))
        driver.waitFor(10) { stateName() == "Обед" }
        assertEquals(2, state().currentCrewState.remoteCurrentStateId)

        // The popup's finishing entry (id -1) takes the driver off the line.
        menu.presenter.onPopupItemClick(CrewStateItem(CrewState(-1, "", CrewSystemState.SYSTEM_STATE_NOT_AVAIL)))
        driver.waitFor(10) { !state().isOnShift }
        assertEquals(false, state().isOnShift)
    }
}

/*
 * Opens the menu, waits for the balance card to show, taps it, and expects BalanceFragment to
 * become the screen shown. The card can appear some time after the menu opens, so each assert
 * follows a wait on the same condition. The screen is matched by its class's simple name.
 */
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
import ru.zenrenix.www.tap

/** The menu's balance card, shown by the server's BALANCE menu item. */
@RunWith(RobolectricTestRunner::class)
class MenuBalanceCardTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theBalanceCardOpensTheDriversAccounts(): Unit = with(menu) {
        openMenu()
        // The assert after this wait is what fails if the card never shows.
        driver.waitFor(10) { main.view("card_balance").isShown }
        assertEquals(true, main.view("card_balance").isShown)
        main.view("card_balance").tap()
        // Checks that the screen the tap opened is BalanceFragment by its class's simple name, so
        // a renamed fragment class also fails here.
        driver.waitFor(10) { main.screen()?.javaClass?.simpleName == "BalanceFragment" }
        assertEquals("BalanceFragment", main.screen()?.javaClass?.simpleName)
    }
}

/*
 * Opens the menu's referral item and waits until some text on the main activity contains the
 * server's code TAXI101. It then checks that the screen shown is ReferralSystemFragment, matched
 * by its class's simple name.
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

/** The menu's referral item, with the server's referral code. */
@RunWith(RobolectricTestRunner::class)
class MenuReferralTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theReferralItemShowsTheServersCode(): Unit = with(menu) {
        openMenu()
        click("Пригласи друга")
        // Any text that contains the code passes, so the code may sit inside a longer label.
        driver.waitFor(10) { main.texts().any { "TAXI101" in it } }
        // Checked after the wait, so the fragment is asserted only once its data has arrived.
        assertEquals("ReferralSystemFragment", main.screen()?.javaClass?.simpleName)
    }
}

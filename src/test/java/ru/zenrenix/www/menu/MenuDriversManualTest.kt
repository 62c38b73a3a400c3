/*
 * Goes from the menu to About the app, follows its manual entry to the list of videos, taps the
 * first one, and checks that the player is given the first URI of the driver_manual_videos array.
 * Each step waits on either the activity in front or the children of the videos container, because
 * these screens open asynchronously. The player's VideoView is found by walking its decor view.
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

/** The driver's manual, played from About the app. */
@RunWith(RobolectricTestRunner::class)
class MenuDriversManualTest {

    private val menu = MenuSession()

    @After
    fun stop() = menu.stop()

    @Test
    fun theDriversManualPlaysItsVideoFromAboutTheApp(): Unit = with(menu) {
        openMenu()
        click("О приложении")
        // About the app opens as an activity of its own, so the manual row is looked up only once
        // MainActivity is no longer in front.
        driver.waitFor(5) { driver.activity !is MainActivity }
        driver.activity.findViewById<View>(R.id.item_route_to_manual).tap()
        // Looked up again on each call, because the activity in front changes and an earlier
        // lookup would point at the wrong window.
        val videos = { driver.activity.findViewById<ViewGroup>(R.id.layout_videos) }
        // A missing container counts as zero children, so polling goes on until the list is
        // filled.
        driver.waitFor(5) { (videos()?.childCount ?: 0) > 0 }
        // The first video (watched on the way in, so its title is marked so) is opened in the player.
        videos().getChildAt(0).tap()
        driver.waitFor(5) { driver.activity is VideoPlayerActivity }
        // single() fails unless the player holds exactly one VideoView.
        val player = views(driver.activity.window.decorView).filterIsInstance<VideoView>().single()
        // The expected URI comes from the onboard module's resources, so the check follows
        // whatever the array's first entry is.
        assertEquals(main.resources.getStringArray(ru.zenrenix.www.onboard.R.array.driver_manual_videos).first(),
            shadowOf(player).videoURIString)
    }
}

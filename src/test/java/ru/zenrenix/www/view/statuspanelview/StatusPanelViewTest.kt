/*
 * Puts a StatusPanelView in a BlockingActivity and feeds block messages into the driver block
 * network taken from the application's Hilt graph, then reads the panel's text. textAfter gives
 * each message time to reach the view: 40 rounds of 50 ms looper time plus 25 ms sleep, so about 2
 * s of looper time and 1 s of real time.
 */
package ru.zenrenix.www.view.statuspanelview

import android.app.Application
import android.content.Intent
import android.os.Looper
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.BlockingActivity
import ru.zenrenix.www.blockingactivity.BlockingScreenType
import ru.zenrenix.www.core.data.network.NetworkProvider
import ru.zenrenix.www.view.statuspanelview.presentation.StatusPanelView

/**
 * The status panel follows the server's block messages as the network hands them on: blocked by
 * balance it says so, and the unblock message takes the warning away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class StatusPanelViewTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    private fun StatusPanelView.textAfter(change: () -> Unit): String {
        change()
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
        return text.toString()
    }

    @Test
    fun showsTheBlockWhileTheServerKeepsIt() {
        // The blocking screen types come in the intent extra, here LOCATION_PERMISSION alone; the
        // panel then replaces the activity's content.
        val activity = Robolectric.buildActivity(
            BlockingActivity::class.java,
            Intent(application, BlockingActivity::class.java)
                .putExtra(BlockingActivity.ARGUMENT_BLOCKING_SCREEN_TYPES, arrayOf(BlockingScreenType.LOCATION_PERMISSION))
        ).setup().get()
        val panel = StatusPanelView(activity)
        activity.setContentView(panel)
        // The instance comes from the application's Hilt entry point, the same graph the panel is
        // built under.
        val blocks = EntryPointAccessors.fromApplication(application, NetworkProvider::class.java).driverBlockNetwork()

        // A one-byte payload of 1 is taken as blocked by balance and shows the you_blocked string;
        // the unblock message then clears the text to empty.
        assertEquals(activity.getString(R.string.you_blocked), panel.textAfter { blocks.receiveBlockByBalance(byteArrayOf(1)) })
        assertEquals("", panel.textAfter { blocks.receiveDriverUnblock() })
    }
}

/*
 * Logs into a ServerSession and opens DriverReleaseActivity. The test picks a parking by handing
 * back the picker's result by hand, enters 15 minutes and taps done. It then reads the session log
 * for the server's release line and checks the parking and the release time.
 */
package ru.zenrenix.www.order.driverrelease

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.driverrelease.presentation.DriverReleaseActivity
import ru.zenrenix.www.tap

/** The release screen offers a parking once the server's release settings came; the parking and minutes chosen reach the server. */
@RunWith(RobolectricTestRunner::class)
class DriverReleaseServerTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theChosenParkingAndTimeReachTheServer() {
        session.logIn()
        val activity = Robolectric.buildActivity(DriverReleaseActivity::class.java).setup().get()
        val parking = activity.findViewById<View>(R.id.item_parking_release)
        // The parking row shows only after the server's release settings arrived.
        session.waitFor { parking.isShown }
        // the rows take no tap in their first 0.7 s (a throttled click); the clock starts near 0 here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        parking.tap()
        // The parking picker is started for a result; the test delivers that result with id 2 and
        // its name, as the picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("RESULT_PARKING_ID", 2L).putExtra("RESULT_PARKING_NAME", "Аэропорт"))
        activity.findViewById<EditText>(R.id.edit_text_release_time).setText("15")
        activity.findViewById<View>(R.id.button_done).tap()

        // readLine blocks, so the log is read on another thread; get throws TimeoutException after
        // 10 s.
        val line = CompletableFuture.supplyAsync { generateSequence { session.log.readLine() }.first { it.startsWith("driver release") } }
            .get(10, TimeUnit.SECONDS)
        // Expects parking 2 with an empty address and zero coordinates.
        assertTrue(line, line.startsWith("driver release: parking 2, address '' (0.00000, 0.00000), at "))
        // The last token is epoch milliseconds. Subtracting now and dividing by 60000 gives
        // minutes, e.g. 15 min set minus a few seconds elapsed gives about 14.9, inside 14 to 15.
        val minutes = (line.substringAfterLast(' ').toLong() - System.currentTimeMillis()) / 60_000.0
        assertTrue(line, minutes in 14.0..15.0)
    }
}

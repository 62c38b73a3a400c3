/*
 * Starts a Python geocoder script on a free port and points HTTPSender's geocoder preference at it
 * before the picker activity is created. It then drives the activity as a driver would: type an
 * address, wait for suggestions, tap the first one and press done. Waiting interleaves virtual
 * main-looper time with real sleeps, because the geocoder replies come back from a real process.
 * Robolectric does not lay out the suggestion list by itself, so the test measures and lays it out
 * before asking for the first row's holder. The result is read from the activity's shadow.
 */
package ru.zenrenix.www.map

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.core.presentation.map.MapPointParcelable
import ru.zenrenix.www.map.mappointpicker.presentation.MapPointPickerActivity
import ru.zenrenix.www.tap
import ru.zenrenix.www.utils.HTTPSender

/**
 * The map point picker as the navigator opens it: the driver types an address, the geocoder (its
 * stand-in) offers the matching ones, a tapped one is the point, and done returns it.
 */
@RunWith(RobolectricTestRunner::class)
class MapPointPickerTest {

    /**
     * The port is freed at once so the script can bind it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val geocoder = ProcessBuilder("python3", File("stubs/geocoder/geocoder.py").absolutePath, port.toString())
        .redirectErrorStream(true).start()

    @After
    fun stop() = geocoder.destroy()

    /**
     * Each round advances the main looper 50 ms of virtual time and sleeps 50 ms of real time, so
     * both main-thread timers and network replies make progress. With no condition given, it runs
     * the full time.
     */
    private fun runFor(millis: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun aTypedAddressIsPickedAndReturned() {
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 seconds for the script to accept connections, so the first search does not
        // fail on a closed port.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure && System.currentTimeMillis() < end) Thread.sleep(50)
        // Set before the activity is built, so the picker's searches go to the local geocoder.
        Preferences.setValue(HTTPSender.PREF_GEOCODER_ADDRESS, "http://127.0.0.1:$port")
        val intent = Intent(RuntimeEnvironment.getApplication(), MapPointPickerActivity::class.java)
            .putExtra(MapPointPickerActivity.ARGUMENT_TITLE, "Маршрут до точки")
        val activity = Robolectric.buildActivity(MapPointPickerActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.edit_address).setText("Мира")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        runFor(10_000) { (list.adapter?.itemCount ?: 0) > 0 }
        // findViewHolderForAdapterPosition only finds holders that have been laid out, so the list
        // is given a 1000-pixel width and up to 2000 pixels of height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        // Lets the binds posted by the layout run before a row is looked up.
        runFor(1_000)
        requireNotNull(list.findViewHolderForAdapterPosition(0)).itemView.tap()
        runFor(1_000)
        // Done ends the activity with a result, and the shadow keeps its code and intent for the
        // checks below.
        activity.findViewById<View>(R.id.button_done).tap()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val point = result.resultIntent.getParcelableExtra<MapPointParcelable>(MapPointPickerActivity.RESULT_MAP_POINT)!!
        // The address and coordinates come from the tapped first suggestion, as the geocoder
        // returned them.
        assertEquals(Triple("проспект Мира 10, Москва", 55.78, 37.633), Triple(point.address, point.latitude, point.longitude))
    }
}

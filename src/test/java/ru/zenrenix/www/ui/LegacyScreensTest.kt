/*
 * Drives older screens under Robolectric, each test its own way. The OBD test polls a table until
 * a row mentions the value given to carAdapter. The feedback test gives the list picker a callback
 * and taps its first row. The settings test starts an external Python server on a free port and
 * walks the app with AppDriver. After each test, stop shuts the Network singleton down and
 * destroys the server process if one was started. The OBD wait is real time, up to ten seconds,
 * idling the main looper between checks because posted work runs only when it is idled.
 */
package ru.zenrenix.www.ui

import java.io.File
import java.net.ServerSocket
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceFragmentCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.zenrenix.www.AppDriver
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R
import ru.zenrenix.www.misc.TMDriverClasses
import ru.zenrenix.www.obdii.carAdapter
import ru.zenrenix.www.settings.CommonPreferencesFragment
import ru.zenrenix.www.settings.FunctionalPreferencesFragment
import ru.zenrenix.www.settings.NotificationPreferencesFragment
import ru.zenrenix.www.settings.ObdPreferencesFragment
import ru.zenrenix.www.settings.SoundPreferencesFragment
import ru.zenrenix.www.settings.preferenceactivity.presentation.PreferenceActivity
import ru.zenrenix.www.tap

/**
 * The OBD screen reads the car's adapter (the stand-in in stubs/obd-adapter) picked from the paired devices;
 * the feedback screen shows its text and the list picker hands back the picked item;
 * the settings opened from the login screen lead to each settings screen, and the connection screen sets
 * the port that the app connects to.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {

    /**
     * Set only by the settings test; left null otherwise, so the destroy call in stop skips it.
     */
    private var server: Process? = null

    @After
    fun stop() {
        Network.getInstance().stopNetwork()
        server?.destroy()
    }

    @Test
    fun theObdScreenShowsTheSpeedOfThePickedAdapter() {
        // The number given here is the one the table is later searched for.
        carAdapter(63)
        val screen = Robolectric.buildActivity(OnBoardAct::class.java).setup().get()
        screen.findViewById<TextView>(R.id.btn_search).tap()
        // Picks the first entry of the device list the search shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val table = screen.findViewById<TableLayout>(R.id.data_table)
        // Reads the first cell of each row; every child of the table is taken to be a TableRow
        // whose first view is a TextView.
        fun texts() = (0 until table.childCount).map { ((table.getChildAt(it) as TableRow).getChildAt(0) as TextView).text.toString() }
        // Polls every 50 ms, idling the looper each time, until a row mentions the number or ten
        // seconds pass; the assertion message then lists the texts seen.
        val until = System.currentTimeMillis() + 10_000
        while (texts().none { "63" in it } && System.currentTimeMillis() < until) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), texts().any { "63" in it })
    }

    @Test
    fun theFeedbackShowsItsTextAndTheListPickerReturnsThePickedItem() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals("Опишите проблему или предложение", feedback.findViewById<TextView>(R.id.activity_feedback_text).text.toString())
        // the call list (Core.openCreatorPhoneList) on the ListAct picker
        var picked: String? = null
        // codeReturn, not the title, is what the callback receives when the row is picked.
        val call = TMDriverClasses.ListItem("Диспетчер", 0).apply { codeReturn = "+70001112233" }
        ListAct.show("Связь", feedback, arrayListOf(call)) { picked = it }
        // Builds the picker from the intent that show started over the feedback screen.
        val list = Robolectric.buildActivity(ListAct::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
        (list.findViewById<ViewGroup>(R.id.list_info).getChildAt(0) as ViewGroup).getChildAt(0).tap()
        assertEquals("+70001112233", picked)
    }

    @Test
    fun theSettingsOpenEachScreenAndTheConnectionScreenSetsTheServer() {
        // Port 0 makes the system pick a free port; the socket is closed at once so the server can
        // bind that port.
        val port = ServerSocket(0).use { it.localPort }
        // Reading one output line blocks until the server prints its first line, and that line
        // serves as the sign that it has started.
        server = ProcessBuilder("python3", File("stubs/server/server.py").absolutePath, port.toString())
            .redirectErrorStream(true).start().also { it.inputStream.bufferedReader().readLine() }
        val driver = AppDriver("127.0.0.1", port)
        driver.passIntro()
        driver.waitFor { driver.shows("button_settings") }
        driver.click("button_settings")
        driver.waitFor(5) { driver.activity is PreferenceActivity }
        val settings = driver.activity as AppCompatActivity
        fun screen() = settings.supportFragmentManager.findFragmentById(R.id.preference_container) as PreferenceFragmentCompat
        driver.waitFor(3)
        // Each key's screen is opened in turn and its fragment class is recorded. Every screen but
        // "common" is popped back off, so the common screen stays open for the port change below.
        val opened = listOf("functional", "notification", "sound", "obd", "common").map { key ->
            // the row of the preference, scrolled to as the driver does
            val list = screen().listView
            // The adapter position of the key's row; scrolling to it lets its view holder be bound
            // before the tap.
            val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
            list.scrollToPosition(position)
            driver.waitFor(2) { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.tap()
            driver.waitFor(2)
            screen().javaClass.also { if (key != "common") settings.supportFragmentManager.popBackStackImmediate() }
        }
        assertEquals(listOf(FunctionalPreferencesFragment::class.java, NotificationPreferencesFragment::class.java,
            SoundPreferencesFragment::class.java, ObdPreferencesFragment::class.java, CommonPreferencesFragment::class.java), opened)
        // Setting the preference's text stores it, so Preferences is expected to read back the
        // same port string.
        screen().findPreference<EditTextPreference>("port")!!.text = "5050"
        assertEquals("5050", Preferences.getServerPort1())
    }
}

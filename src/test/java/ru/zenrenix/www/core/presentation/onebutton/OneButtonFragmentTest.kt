package ru.zenrenix.www.core.presentation.onebutton

import android.os.Looper
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.core.presentation.onebutton.presentation.OneButtonFragment
import android.widget.Button
import ru.zenrenix.www.tap

/**
 * The one-button screen against the server stand-in: a driver logged in without a shift is offered
 * to start one; its button starts the shift at the server, and the screen then shows the next
 * thing that keeps him from work (the stand-in's photo inspection) with the button for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class OneButtonFragmentTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun startsTheShiftThenShowsWhatStillBlocksWork() {
        val service = session.startService()
        session.logIn()

        // the screen as MainActivity shows it, here in another Hilt screen of the app
        val activity = hiltHost()
        val fragment = OneButtonFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val title = fragment.requireView().findViewById<TextView>(R.id.text_title)
        val button = fragment.requireView().findViewById<Button>(R.id.button_action)
        val description = fragment.requireView().findViewById<TextView>(R.id.text_description)
        session.waitFor { title.text.toString() == activity.getString(R.string.s_no_shift) }
        assertEquals(activity.getString(R.string.menu_start_shift), button.text.toString())

        // the shift starts at the server; the stand-in's driver 101 then owes a photo inspection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's double-tap guard
        button.tap()
        session.waitFor { button.text.toString() == activity.getString(R.string.menu_photo_inspection) }
        assertEquals(activity.getString(R.string.no_access), title.text.toString())
        assertEquals(activity.getString(R.string.pass_photo_inspection), description.text.toString())
        service.destroy()
    }
}

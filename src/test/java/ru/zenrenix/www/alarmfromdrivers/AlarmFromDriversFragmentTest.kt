package ru.zenrenix.www.alarmfromdrivers

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.R
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.tap

/**
 * A colleague's alarm, with the arguments MainActivity's router hands on from Core: the message
 * names the crew, the call button dials the colleague, and without coordinates there is no route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class AlarmFromDriversFragmentTest {

    @Test
    fun showsTheAlarmAndCallsTheColleague() {
        // any screen of the app with Hilt hosts the fragment
        val activity = hiltHost()
        val fragment = AlarmFromDriversFragment().apply {
            arguments = bundleOf(
                AlarmFromDriversFragment.ARGUMENT_CREW_CODE to "217",
                AlarmFromDriversFragment.ARGUMENT_DRIVER_NAME to "Иванов",
                AlarmFromDriversFragment.ARGUMENT_DRIVER_PHONE to "89001234567"
            )
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        assertEquals("Экипаж 217 (Иванов) подал сигнал тревоги. Телефон: 89001234567",
            view.findViewById<TextView>(R.id.text_message).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.button_navigator).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.findViewById<View>(R.id.button_call).tap()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "89001234567", dial.action to dial.data!!.schemeSpecificPart.trim())
    }
}

package ru.zenrenix.www.standout

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.R

/**
 * The floating windows: a message, opened and fed through the static calls, shows the title and
 * text it was sent and closes with its button; a colleague's alarm shows who calls for help.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class StandOutWindowTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aMessageWindowShowsWhatItIsSentAndClosesOnItsButton() {
        val service = Robolectric.buildService(StandOutMessage::class.java).create().get()

        StandOutWindow.show(application, StandOutMessage::class.java, 1)
        StandOutWindow.sendData(application, StandOutMessage::class.java, 1, 0,
            Bundle().apply {
                putString("title", "Диспетчер")
                putString("text", "Подъезжайте к терминалу")
            }, null, 0)
        deliver(service)
        deliver(service)

        val window = requireNotNull(service.getWindow(1))
        assertEquals("Диспетчер", window.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Подъезжайте к терминалу", window.findViewById<TextView>(R.id.tv_text).text.toString())
        assertNotNull(window.originalParams)

        window.findViewById<View>(R.id.btn_close).performClick()
        assertNull(service.getWindow(1))
    }

    @Test
    fun dataForAClosedWindowIsDropped() {
        val service = Robolectric.buildService(StandOutMessage::class.java).create().get()

        StandOutWindow.sendData(application, StandOutMessage::class.java, 2, 0, Bundle(), null, 0)
        deliver(service)

        assertNull(service.getWindow(2))
    }

    @Test
    fun aColleaguesAlarmShowsWhoAndOffersACall() {
        val service = Robolectric.buildService(StandOutDriverAlarm::class.java).create().get()
        ShadowSettings.setCanDrawOverlays(true)

        StandOutWrapper.showDriverAlarm(Bundle().apply {
            putString("driverName", "Иванов")
            putString("crewCode", "А123ВС")
            putString("driverPhone", "+79001234567")
        })
        deliver(service)
        deliver(service)

        val window = requireNotNull(service.getWindow(3))
        assertEquals(application.getString(R.string.s_message_driver_alarm, "А123ВС", "Иванов", "+79001234567"),
            window.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.btn_call_driver).visibility)
    }

    private fun deliver(service: StandOutWindow) {
        val intent: Intent = requireNotNull(shadowOf(application).nextStartedService)
        service.onStartCommand(intent, 0, 1)
    }
}

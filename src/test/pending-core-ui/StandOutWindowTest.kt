package ru.zenrenix.www.standout

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.Preferences
import ru.zenrenix.www.R

/**
 * A floating message window: opened and fed through the static calls, it shows the title and text
 * it was sent and closes with its button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandOutWindowTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Preferences.startUp(application)
    }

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

    private fun deliver(service: StandOutWindow) {
        val intent: Intent = requireNotNull(shadowOf(application).nextStartedService)
        service.onStartCommand(intent, 0, 1)
    }
}

package ru.zenrenix.www.mainactivity

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenrenix.www.ServerSession

/**
 * The main screen's notices: the stand-in's unread news (synced by the service's news controller) and a
 * message the service sends the driver (SYSTEM_MESSAGES) each post a notice with their titles or text.
 * (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenNoticesTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    private fun notices() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    @Test
    fun theServersUnreadNewsAreAnnounced() {
        val (driver, _) = session.openAppWithService()
        val news = "Непрочитанных новостей: 2" to "Новые тарифы, Техосмотр"
        driver.waitFor(10) { news in notices() }
        assertEquals(listOf(news), notices().filter { it.first!!.contains("новост") })
    }

    @Test
    fun aMessageFromTheServiceIsAnnounced() {
        val driver = session.openApp(Manifest.permission.POST_NOTIFICATIONS)
        session.tell("message Смена закрыта диспетчером")
        driver.waitFor(10) { notices().isNotEmpty() }
        assertEquals(listOf("Новое сообщение" to "Смена закрыта диспетчером"), notices())
    }
}

package ru.zenrenix.www

import android.widget.Button
import java.io.DataOutputStream
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.activepoll.presentation.ActivePollActivity
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.ui.AlarmAct

/**
 * The session hub: the server's poll opens its screen (answered there), the driver's SOS (as the server allows it) is
 * sent when its countdown runs out, and a dispatcher's block shows on the main screen with its reason
 * until it is lifted. (A colleague's alarm: AlarmFromDriversTest.)
 */
@RunWith(RobolectricTestRunner::class)
class SessionHubTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    /** A dispatcher's message to the stand-in, on a connection of its own. */
    private fun dispatcher(id: Int, seconds: Int? = null, reason: String = "") = Socket("127.0.0.1", session.port).use {
        val text = reason.toByteArray()
        DataOutputStream(it.getOutputStream()).apply {
            if (seconds == null) { writeInt(0); writeShort(id) }
            else { writeInt(8 + text.size); writeShort(id); writeInt(seconds); writeInt(text.size); write(text) }
        }
        it.shutdownOutput()
        it.getInputStream().readBytes()
    }

    @Test
    fun pollSosAndBlockFromTheServerShowOnTheirScreens() {
        val driver = session.openApp(poll = false)
        val main = driver.activity as MainActivity

        // The stand-in's active poll opens the poll screen, and the driver answers it.
        driver.waitFor(8) { driver.activity is ActivePollActivity }
        assertTrue(driver.activity is ActivePollActivity)
        assertEquals("Отправить", (driver.view("button_send_poll_answer") as Button).text.toString())
        driver.answerPoll(beneath = main)

        // SOS, as the server allows it: the countdown screen sends the alarm when it runs out.
        assertTrue(Core.alarm(main))
        driver.waitFor(3) { driver.activity is AlarmAct }
        val countdown = driver.activity
        driver.waitFor(30) { countdown.isFinishing }
        assertTrue(countdown.isFinishing)

        // The dispatcher blocks the driver for an hour, then lifts the block.
        dispatcher(280, 3600, "Отказ от заказа")
        driver.waitFor(6) { main.texts().contains("Вы заблокированы") }
        assertTrue(main.texts().any { it.startsWith("Отказ от заказа\n") })
        dispatcher(281)
        driver.waitFor(6) { !main.texts().contains("Вы заблокированы") }
        assertTrue(main.texts().contains("Начать смену"))
    }
}

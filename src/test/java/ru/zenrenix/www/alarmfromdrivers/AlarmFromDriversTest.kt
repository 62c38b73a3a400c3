package ru.zenrenix.www.alarmfromdrivers

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.ServerSession
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.screen

/**
 * A colleague's alarm, sent by the server stand-in (told on its input) after a login: the main screen
 * opens the alarm with the crew, the driver and the phone. (A session test: it runs in a process of its own.)
 */
@RunWith(RobolectricTestRunner::class)
class AlarmFromDriversTest {

    private val session = ServerSession()

    @After
    fun stop() = session.stop()

    @Test
    fun aColleaguesAlarmFromTheServerOpensTheAlarmScreen() {
        val driver = session.openApp()
        val main = driver.activity as MainActivity
        driver.waitFor(10) { main.screen(true) != null }

        session.tell("alarm 17;Петров Пётр;79005550199;55.75;37.61")
        driver.waitFor(10) { main.screen(true) is AlarmFromDriversFragment }
        val view = main.screen(true)!!.requireView()
        assertEquals("Экипаж 17 (Петров Пётр) подал сигнал тревоги. Телефон: 79005550199",
            view.findViewById<TextView>(R.id.text_message).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.button_call).visibility)
    }
}

package ru.zenrenix.www.order.regularorder

import android.widget.ImageView
import android.widget.TextView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.view.SliderButtonView
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.order.meetinglogo.presentation.MeetingLogoFragment
import ru.zenrenix.www.order.regularorder.presentation.RegularOrderFragment
import ru.zenrenix.www.tap
import ru.zenrenix.www.views

/**
 * The stand-in's order 5002 carries the meeting attribute ("Встреча с табличкой", the name for the sign): the offered
 * order shows it, and once accepted its chip opens the meeting sign with the name and the server's picture (MEETING_LOGO,
 * which the app asks for once the order came with the sign's attribute).
 */
@RunWith(RobolectricTestRunner::class)
class MeetingAttributeScreenTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    private fun screen() = shift.screens<RegularOrderFragment>().single().requireView()

    @Test
    fun theOfferedOrderShowsItsMeetingSign() {
        // 5002 is the first free order, offered at the shift's start
        shift.startShift { put("orders", JSONArray((0 until getJSONArray("orders").length()).map { getJSONArray("orders")[it] }.drop(1))) }
        val slider = { screen().findViewById<SliderButtonView>(R.id.button_slider) }
        shift.driver.waitFor { shift.screens<RegularOrderFragment>().isNotEmpty() && slider().title?.toString() == "Принять" }
        shift.driver.waitFor { "Встреча с табличкой" in shift.texts() }
        assertTrue(shift.texts().toString(), "Встреча с табличкой" in shift.texts())

        // the shift's start message closed, as the driver closes it
        shift.closeStartMessage()
        slider().tap()
        shift.driver.waitFor { slider().title?.toString() == "Выезд к клиенту" }
        // once the order is accepted its meeting chip opens the sign
        val chip = { views(screen()).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Встреча с табличкой" } }
        shift.driver.waitFor { chip()?.hasOnClickListeners() == true }
        // the main screen settles on the accepted order first
        shift.driver.waitFor(3)
        chip()!!.tap()
        shift.driver.waitFor { shift.screens<MeetingLogoFragment>().isNotEmpty() }
        val sign = { shift.screens<MeetingLogoFragment>().singleOrNull()?.view?.findViewById<TextView>(R.id.text_attribute_value)?.text?.toString() }
        shift.driver.waitFor { sign() == "Анна Смирнова" }
        assertEquals("Анна Смирнова", sign())
        val picture = { shift.screens<MeetingLogoFragment>().singleOrNull()?.view?.findViewById<ImageView>(R.id.image_logo) }
        shift.driver.waitFor { picture()?.isShown == true && picture()?.drawable != null }
        assertTrue(picture()!!.isShown && picture()!!.drawable != null)
    }
}

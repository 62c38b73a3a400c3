/*
 * OrderShift brings the driver to a started shift, and the test then looks for the resulting
 * message. It watches the main activity's top screen, dialogs included, and collects the TextViews
 * from the dialog window's view tree. It taps the close text and waits until no DialogFragment is
 * on top.
 */
package ru.zenrenix.www.mainactivity

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.mainactivity.presentation.MainActivity
import ru.zenrenix.www.order.OrderShift
import ru.zenrenix.www.screen
import ru.zenrenix.www.views
import ru.zenrenix.www.tap

/** A shift started on the main screen is told in a message that closes with its button. */
@RunWith(RobolectricTestRunner::class)
class ShiftStartTest {

    private val shift = OrderShift()

    @After
    fun stop() = shift.stop()

    @Test
    fun theShiftStartedMessageClosesWithItsButton() {
        val main = shift.startShift().main as MainActivity
        fun dialog() = main.screen(withDialogs = true) as? DialogFragment
        // Before any dialog shows, each step of the null chain yields null and orEmpty turns that
        // into an empty list, so waitFor can keep polling without throwing.
        fun dialogTexts() = dialog()?.dialog?.window?.decorView?.let(::views).orEmpty().filterIsInstance<TextView>()
        shift.driver.waitFor(10) { dialogTexts().any { it.text.toString() == "Смена начата" } }
        dialogTexts().first { it.text.toString() == "Закрыть" }.tap()
        shift.driver.waitFor(3) { dialog() == null }
        assertNull(dialog())
    }
}

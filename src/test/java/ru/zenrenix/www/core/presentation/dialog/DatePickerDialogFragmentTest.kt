/*
 * Opens DatePickerDialogFragment in range mode inside an activity from hiltHost and listens on the
 * request code passed in its arguments. The argument keys are the literal strings the fragment
 * reads, and dates travel as LocalDate. The looper must be idled after show so the dialog exists,
 * and again after the OK tap so the result and the dismissal are delivered.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenrenix.www.TMDriverApplication
import ru.zenrenix.www.blockingactivity.hiltHost
import ru.zenrenix.www.core.R
import ru.zenrenix.www.tap

/** In range mode (the dashboard's calendar) OK answers the chosen period as a Pair under the request code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TMDriverApplication::class)
class DatePickerDialogFragmentTest {

    @Test
    fun okAnswersTheChosenPeriod() {
        // any screen of the app with Hilt hosts the dialog
        val activity = hiltHost()
        // Typed Any? because the result is read raw from the bundle; the assertion expects a Pair
        // of LocalDate.
        var answer: Any? = null
        activity.supportFragmentManager.setFragmentResultListener("CALENDAR_REQUEST_CODE", activity) { _, bundle ->
            answer = bundle[DatePickerDialogFragment.DIALOG_RESULT]
        }
        DatePickerDialogFragment().apply {
            // The initial date lies inside the allowed range, and selection mode true switches the
            // calendar to picking a range.
            arguments = bundleOf(
                "ARGUMENT_REQUEST_CODE" to "CALENDAR_REQUEST_CODE",
                "ARGUMENT_TITLE" to "Период",
                "ARGUMENT_DATE" to LocalDate.of(2026, 12, 10),
                "ARGUMENT_MIN_DATE" to LocalDate.of(1970, 1, 1),
                "ARGUMENT_MAX_DATE" to LocalDate.of(2026, 12, 16),
                "ARGUMENT_SELECTION_MODE" to true
            )
        }.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()
        // requireDialog throws if the idle above did not create the dialog.
        val sheet = (activity.supportFragmentManager.findFragmentByTag("date") as DatePickerDialogFragment).requireDialog()

        // the driver picks 3 to 9 December (months count from 0 in CalendarDay)
        sheet.findViewById<MaterialCalendarView>(R.id.calendar_view_date_picker)
            .selectRange(CalendarDay.from(2026, 11, 3), CalendarDay.from(2026, 11, 9))
        sheet.findViewById<View>(R.id.button_date_picker_ok).tap()
        shadowOf(Looper.getMainLooper()).idle()

        // CalendarDay month 11 comes back as LocalDate month 12, so the third to the ninth arrives
        // as this Pair.
        assertEquals(LocalDate.of(2026, 12, 3) to LocalDate.of(2026, 12, 9), answer)
        // OK also dismisses the sheet, so the tag no longer finds a fragment.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("date"))
    }
}

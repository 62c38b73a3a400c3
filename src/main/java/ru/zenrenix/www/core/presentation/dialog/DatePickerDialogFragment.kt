/*
 * Shows a calendar in a bottom sheet. All settings come from the arguments bundle and are read
 * lazily on first use. onViewCreated sets the title, the selection mode, the min/max bounds and
 * the initial date. On OK, the selected CalendarDays are turned back into LocalDates and published
 * through setResult, which reaches both the activity's fragment manager and the parent's.
 */
package ru.zenrenix.www.core.presentation.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.presentation.utils.unsafeLazy

/**
 * Выбор даты (или периода) в календаре. OK отдаёт под кодом запроса [DIALOG_RESULT]: [LocalDate]
 * в режиме одной даты, Pair<LocalDate, LocalDate> в режиме периода.
 */
@AndroidEntryPoint(BaseModalBottomSheetDialogFragment::class)
class DatePickerDialogFragment :
    Hilt_DatePickerDialogFragment(R.layout.fragment_date_picker_dialog) {

    /**
     * Read only inside setResult, so a missing request code throws only when OK is pressed with a
     * date selected, not when the dialog opens.
     */
    private val argumentRequestCode: String by unsafeLazy {
        arguments?.getString(ARGUMENT_REQUEST_CODE) ?: throw IllegalArgumentException("DATE_PICKER_DIALOG_ARGUMENT_EXCEPTION")
    }
    private val argumentTitle: String by unsafeLazy {
        arguments?.getString(ARGUMENT_TITLE) ?: getString(R.string.s_select_date)
    }
    /**
     * as? gives null both when the key is missing and when the value is not a LocalDate; with
     * null, nothing is preselected.
     */
    private val argumentDate: LocalDate? by unsafeLazy { arguments?.getSerializable(ARGUMENT_DATE) as? LocalDate }
    private val argumentMinDate: LocalDate? by unsafeLazy { arguments?.getSerializable(ARGUMENT_MIN_DATE) as? LocalDate }
    private val argumentMaxDate: LocalDate? by unsafeLazy { arguments?.getSerializable(ARGUMENT_MAX_DATE) as? LocalDate }
    /**
     * A plain Boolean: true means range selection, and a missing key means a single date.
     */
    private val argumentIsRangeMode: Boolean by unsafeLazy { arguments?.getBoolean(ARGUMENT_SELECTION_MODE) ?: false }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_date_picker_title).text = argumentTitle

        val calendarView = view.findViewById<MaterialCalendarView>(R.id.calendar_view_date_picker)
        calendarView.selectionMode =
            if (argumentIsRangeMode) MaterialCalendarView.SELECTION_MODE_RANGE else MaterialCalendarView.SELECTION_MODE_SINGLE
        calendarView.state().edit()
            .setMinimumDate(argumentMinDate?.toCalendarDay())
            .setMaximumDate(argumentMaxDate?.toCalendarDay())
            .commit()
        // Selects the date and also scrolls the calendar to its month, so a date far from today is
        // visible.
        argumentDate?.let {
            calendarView.setSelectedDate(it.toCalendarDay())
            calendarView.setCurrentDate(it.toCalendarDay())
        }

        view.findViewById<Button>(R.id.button_date_picker_ok).setOnClickListener {
            // Adds one to the month to undo the shift in toCalendarDay; for example, a CalendarDay
            // with month 2 becomes March.
            val dates = calendarView.selectedDates.map { LocalDate.of(it.year, it.month + 1, it.day) }
            // With nothing selected, no result is sent, but the dialog still closes.
            if (dates.isNotEmpty()) {
                // In range mode the order of the taps does not matter: tapping the 10th and then
                // the 3rd gives (3rd, 10th).
                val result: Any = if (argumentIsRangeMode) dates.min() to dates.max() else dates.first()
                setResult(result)
            }
            dismiss()
        }
    }

    /** Как в [MessageDialogFragment]: результат получают и менеджер активности, и родительский. */
    private fun setResult(result: Any) {
        val activityManager = requireActivity().supportFragmentManager
        // The identity check stops the result from being sent twice when the dialog's parent
        // manager is the activity's own.
        if (parentFragmentManager !== activityManager) activityManager.setFragmentResult(argumentRequestCode, bundleOf(DIALOG_RESULT to result))
        setFragmentResult(argumentRequestCode, bundleOf(DIALOG_RESULT to result))
    }

    // CalendarDay 1.4.3 считает месяцы с нуля, как java.util.Calendar.
    private fun LocalDate.toCalendarDay(): CalendarDay = CalendarDay.from(year, monthValue - 1, dayOfMonth)

    /**
     * ARGUMENT_SELECTION_MODE holds a Boolean. The date arguments hold LocalDate values stored as
     * Serializable.
     */
    companion object {
        const val DIALOG_RESULT = "DIALOG_RESULT"
        const val ARGUMENT_REQUEST_CODE = "ARGUMENT_REQUEST_CODE"
        const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        const val ARGUMENT_DATE = "ARGUMENT_DATE"
        const val ARGUMENT_MIN_DATE = "ARGUMENT_MIN_DATE"
        const val ARGUMENT_MAX_DATE = "ARGUMENT_MAX_DATE"
        const val ARGUMENT_SELECTION_MODE = "ARGUMENT_SELECTION_MODE"
    }
}

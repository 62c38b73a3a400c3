/*
 * Extends MaterialCalendarView with a fixed look, a capitalized month and year title, a ring on
 * today and colored dots over date ranges, all set up in init. Dots are grouped into one
 * DotDayDecorator per color, kept in a map so that repeated addDots calls add dates to the same
 * decorator, and removeDots drops every group. The other methods convert between the library's
 * CalendarDay and LocalDate for listeners, selection and the min and max limits.
 */
package ru.zenrenix.www.core.presentation.view.dotcalendarview

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.format.TitleFormatter

import java.time.LocalDate

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import ru.zenrenix.www.core.R
import ru.zenrenix.www.core.presentation.extensions.dpToPixel

class DotCalendarView(context: Context, attrs: AttributeSet) : MaterialCalendarView(context, attrs) {

    /**
     * Pattern LLLL is the stand-alone month name, so the title reads as month and year in the
     * default locale.
     */
    private val simpleDateFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
    /**
     * Keyed by the color resource id, not the resolved color value; each entry is a decorator
     * already attached to the view.
     */
    private val dotDecorators = mutableMapOf<Int, DotDayDecorator>()

    init {
        setTileWidthDp(TILE_WIDTH_DP)
        setTileHeightDp(TILE_HEIGHT_DP)
        setPadding(context.dpToPixel(CALENDAR_PADDING_DP), 0, context.dpToPixel(CALENDAR_PADDING_DP), 0)
        setTitleAnimationOrientation(MaterialCalendarView.HORIZONTAL)
        showOtherDates = 2
        selectionColor = ContextCompat.getColor(context, R.color.calendar_background_selected)
        background = ContextCompat.getDrawable(context, R.color.calendar_background)
        setHeaderTextAppearance(R.style.UiKitTextAppearanceDotCalendarHeader)
        setWeekDayTextAppearance(R.style.UiKitTextAppearanceDotCalendarWeekDay)
        setDateTextAppearance(R.style.UiKitTextAppearanceDotCalendarDay)
        setLeftArrowMask(ContextCompat.getDrawable(context, R.drawable.ic_dot_calendar_left_arrow))
        setRightArrowMask(ContextCompat.getDrawable(context, R.drawable.ic_dot_calendar_right_arrow))

        val calendar = Calendar.getInstance()
        // The formatted text has its first letter upper-cased, so a lowercase month name still
        // starts the title with a capital.
        setTitleFormatter(TitleFormatter {
            // CalendarDay months start at 0, as Calendar months do, so the month passes unchanged.
            // One calendar instance is reused on every title call.
            calendar[it.year, it.month] = it.day
            simpleDateFormat.format(calendar.time).replaceFirstChar { it.uppercase() }
        })
        ContextCompat.getDrawable(context, R.drawable.ring1)?.let { addDecorator(CurrentDayDecorator(it)) }
        selectedDate = CalendarDay.today()
    }

    /**
     * Добавить точки на все залоги
     * @param startDate С
     * @param endDate По
     * @param color Цвет точки
     */
    fun addDots(startDate: LocalDate, endDate: LocalDate, color: Int) {
        // Equal dates are allowed and mark a single day; a reversed range throws before any
        // decorator is created.
        if (startDate.isAfter(endDate)) throw IllegalArgumentException("StartDate is after EndDate")

        // The color argument is a resource id resolved through ContextCompat; its decorator is
        // created and attached once, then reused by later calls.
        if (!dotDecorators.containsKey(color)) {
            dotDecorators[color] = DotDayDecorator(context.dpToPixel(DOT_RADIUS_DP).toFloat(), ContextCompat.getColor(context, color))
            addDecorator(dotDecorators[color])
        }
        // Walks from start to end inclusive: for the 1st to the 3rd, current begins the day before
        // the 1st, adds the 1st, 2nd and 3rd, and stops on reaching the 4th.
        val inclusiveEnd = endDate.plusDays(1)
        var current = startDate.minusDays(1)
        while (true) {
            current = current.plusDays(1)
            if (!current.isBefore(inclusiveEnd)) break
            dotDecorators[color]?.dates?.add(current.toCalendarDay())
        }
        invalidateDecorators()
    }

    /**
     * Удалить все точки с залогов
     */
    fun removeDots() {
        dotDecorators.forEach {
            removeDecorator(it.value)
        }
        // Clearing the map makes the next addDots create and attach a fresh decorator for each
        // color.
        dotDecorators.clear()
    }

    fun setOnDateChangedListener(listener: DotCalendarViewDateChangeListener) {
        super.setOnDateChangedListener { _, date, _ ->
            listener.onDateChanged(date.toLocalDate())
        }
    }

    fun setOnMonthChangedListener(listener: DotCalendarViewDateChangeListener?) {
        super.setOnMonthChangedListener { _, date ->
            listener?.onDateChanged(date.toLocalDate())
        }
    }

    fun setSelectDate(date: LocalDate) {
        selectedDate = date.toCalendarDay()
    }

    fun getSelectDate(): LocalDate? {
        return selectedDate?.toLocalDate()
    }

    /**
     * Returns the first and last entries of selectedDates in the order the library gives them;
     * with one selected date both halves are equal.
     */
    fun getDateRange(): Pair<LocalDate, LocalDate>? {
        if (selectedDates.isEmpty()) return null
        return selectedDates[0].toLocalDate() to selectedDates[selectedDates.lastIndex].toLocalDate()
    }

    fun setMinDate(date: LocalDate) {
        state().edit()
                .setMinimumDate(date.toCalendarDay())
                .commit()
    }

    fun setMinAndMaxDate(min: LocalDate, max: LocalDate) {
        state().edit()
                .setMinimumDate(min.toCalendarDay())
                .setMaximumDate(max.toCalendarDay())
                .commit()
    }
}

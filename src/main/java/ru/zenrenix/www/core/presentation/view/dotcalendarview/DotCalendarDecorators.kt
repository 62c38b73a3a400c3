/*
 * Two day decorators for a MaterialCalendarView. The calendar asks shouldDecorate for each day and
 * calls decorate on those that match. One decorator adds a dot span of its radius and colour to
 * the days held in its dates set; the other sets its drawable as the background of today's cell.
 */
package ru.zenrenix.www.core.presentation.view.dotcalendarview

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import java.time.LocalDate

/**
 * Puts a dot of the given colour under each of its dates.
 */
class DotDayDecorator(private val radius: Float, private val color: Int) : DayViewDecorator {

    /**
     * The days that get a dot. It is public and mutable, and shouldDecorate reads it on every
     * call.
     */
    val dates = mutableSetOf<CalendarDay>()

    override fun shouldDecorate(day: CalendarDay): Boolean = dates.contains(day)

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(radius, color))
    }
}

/**
 * Marks today with the given drawable (a ring).
 */
class CurrentDayDecorator(private val drawable: Drawable) : DayViewDecorator {

    /**
     * CalendarDay.today() is taken on each call, so the match follows the current date, not the
     * date the decorator was created.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = day == CalendarDay.today()

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(drawable)
    }
}

fun interface DotCalendarViewDateChangeListener {
    fun onDateChanged(date: LocalDate)
}

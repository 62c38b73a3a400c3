@file:JvmName("DotCalendarViewKt")

package ru.zenrenix.www.core.presentation.view.dotcalendarview

import com.prolificinteractive.materialcalendarview.CalendarDay

import java.time.LocalDate

/**
 * CalendarDay numbers months from 0 and LocalDate from 1, so the month is shifted by one.
 */
internal fun LocalDate.toCalendarDay(): CalendarDay {
    return CalendarDay.from(year, monthValue - 1, dayOfMonth)
}

internal fun CalendarDay.toLocalDate(): LocalDate {
    return LocalDate.of(year, month + 1, day)
}

internal const val TILE_WIDTH_DP = 50
internal const val TILE_HEIGHT_DP = 40
internal const val CALENDAR_PADDING_DP = 16
internal const val DOT_RADIUS_DP = 4

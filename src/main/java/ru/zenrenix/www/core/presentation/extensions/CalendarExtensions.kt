/*
 * Checks whether two calendars share the same year, month and day of month.
 */
package ru.zenrenix.www.core.presentation.extensions

import java.util.Calendar

fun Calendar.isTheSameDay(calendar: Calendar?): Boolean {
    // A null argument gives false.
    return (calendar != null
            && get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
            && get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
            && get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
}

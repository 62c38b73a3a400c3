/*
 * Maps an epoch-second string to the type id of the matching work-calendar day.
 */
@file:JvmName("IExtReadWriterVMKt")

package ru.zenrenix.www.interfaces

import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDate

fun getWorkCalendarDayTypeId(dateStr: String?): Int? {
    // Null or non-numeric input returns null, and so does a date with no matching calendar day.
    val epochSecond = dateStr?.toLongOrNull() ?: return null

    val date = epochSecond.epochSecondToLocalDate()

    val day = Network.getInstance().calendarNetwork.workCalendar.days
        .find { it.date == date }
        ?: return null

    return day.typeId
}

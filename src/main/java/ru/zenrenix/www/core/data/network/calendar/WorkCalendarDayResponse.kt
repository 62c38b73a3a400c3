/*
 * Carries an id, a LocalDate and a type id for one day.
 */
package ru.zenrenix.www.core.data.network.calendar

import java.time.LocalDate

data class WorkCalendarDayResponse(
    val id: Int,
    val date: LocalDate,
    val typeId: Int,
)

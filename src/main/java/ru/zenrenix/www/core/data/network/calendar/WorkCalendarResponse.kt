package ru.zenrenix.www.core.data.network.calendar

/**
 * The service's work calendar: the kind of each listed day.
 */
data class WorkCalendarResponse(
    val days: List<WorkCalendarDayResponse> = emptyList()
)

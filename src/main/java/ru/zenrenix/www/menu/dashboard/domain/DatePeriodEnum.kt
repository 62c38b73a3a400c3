package ru.zenrenix.www.menu.dashboard.domain

/**
 * The dashboard's tabs in their order: day, week, month and the period picked in the calendar.
 */
enum class DatePeriodEnum {
    DAY,
    WEEK,
    MONTH,
    CALENDAR
}

/** The tab position as a period; null for a position no tab has. */
fun Int.toDatePeriodEnum(): DatePeriodEnum? = DatePeriodEnum.values().getOrNull(this)

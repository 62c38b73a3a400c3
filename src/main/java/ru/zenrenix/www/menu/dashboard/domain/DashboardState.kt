/*
 * Holds the dashboard's order-statistics flag and its one-time calendar-close flag.
 */
package ru.zenrenix.www.menu.dashboard.domain

data class DashboardState(
    val useOrderStat: Boolean = false,
    val closeCalendar: Boolean = false
)

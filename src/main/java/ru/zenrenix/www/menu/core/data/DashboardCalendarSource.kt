package ru.zenrenix.www.menu.core.data

import io.reactivex.Observable
import java.time.LocalDate

/**
 * Carries the period picked in the dashboard's calendar to the stats page, and the closing of it
 * back to the dashboard.
 */
interface DashboardCalendarSource {

    fun observeCalendarPeriod(): Observable<Pair<LocalDate, LocalDate>>

    fun observeOnCloseCalendarPeriod(): Observable<Unit>

    fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>)

    fun onCloseCalendarPeriod()
}

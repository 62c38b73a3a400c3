/*
 * Data-side calls for the dashboard: the order-stats flag, and the selection and closing of the
 * calendar period.
 */
package ru.zenrenix.www.menu.dashboard.data

import io.reactivex.Observable
import java.time.LocalDate

interface DashboardRepository {

    fun observeUseOrderStat(): Observable<Boolean>

    fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>)

    fun observeOnCalendarClosePeriod(): Observable<Unit>
}

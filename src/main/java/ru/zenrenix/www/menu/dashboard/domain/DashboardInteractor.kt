/*
 * Domain calls the dashboard presenter uses: the same three as DashboardRepository, plus
 * Interactor typed with DashboardState.
 */
package ru.zenrenix.www.menu.dashboard.domain

import io.reactivex.Observable
import java.time.LocalDate
import ru.zenrenix.www.core.domain.Interactor

interface DashboardInteractor : Interactor<DashboardState> {

    fun observeUseOrderStat(): Observable<Boolean>

    fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>)

    fun observeOnCalendarClosePeriod(): Observable<Unit>
}

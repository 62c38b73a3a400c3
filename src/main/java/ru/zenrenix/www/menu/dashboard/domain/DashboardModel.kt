/*
 * Keeps the dashboard state in step with the repository. It switches repository events to the
 * scheduler from schedulers.main(), then copies each one into DashboardState through updateState.
 * Period selections pass straight through to the repository.
 */
package ru.zenrenix.www.menu.dashboard.domain

import io.reactivex.Observable
import java.time.LocalDate
import javax.inject.Inject
import kotlin.Pair
import kotlin.Unit
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.menu.dashboard.data.DashboardRepository

class DashboardModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: DashboardRepository
) : BaseModel<DashboardState>(DashboardState(), schedulers), DashboardInteractor {

    override fun observeUseOrderStat(): Observable<Boolean> =
        repository.observeUseOrderStat()
            .observeOn(schedulers.main())
            .doOnNext { updateState(state.copy(useOrderStat = it)) }

    override fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>) =
        repository.onCalendarSelectedPeriod(period)

    /**
     * The handler stores closeCalendar as true and then at once back to false, so the flag is a
     * one-time signal. The stored state always ends up false, and the next close event flips it to
     * true again instead of finding it already set.
     */
    override fun observeOnCalendarClosePeriod(): Observable<Unit> = repository
        .observeOnCalendarClosePeriod()
        .observeOn(schedulers.main())
        .doOnNext {
            updateState(
                state.copy(
                    closeCalendar = true
                )
            )
            updateState(
                state.copy(
                    closeCalendar = false
                )
            )
        }
}

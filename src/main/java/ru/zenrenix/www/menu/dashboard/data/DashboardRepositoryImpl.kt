package ru.zenrenix.www.menu.dashboard.data

import io.reactivex.Observable
import java.time.LocalDate
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.menu.core.data.DashboardCalendarSource

/**
 * The stats pages show when the server sends the orders sum in use; the calendar period goes to
 * the pages through the shared calendar source.
 */
class DashboardRepositoryImpl @Inject constructor(
    private val orderStatNetwork: OrderStatNetwork,
    private val dashboardCalendarSource: DashboardCalendarSource
) : DashboardRepository {

    override fun observeUseOrderStat(): Observable<Boolean> = orderStatNetwork.observeUseOrdersSum()

    override fun onCalendarSelectedPeriod(period: Pair<LocalDate, LocalDate>) =
        dashboardCalendarSource.onCalendarSelectedPeriod(period)

    override fun observeOnCalendarClosePeriod(): Observable<Unit> =
        dashboardCalendarSource.observeOnCloseCalendarPeriod()
}

package ru.zenrenix.www.menu

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatResponse
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.menu.core.data.DashboardCalendarSourceImpl
import ru.zenrenix.www.menu.dashboard.data.DashboardRepositoryImpl
import ru.zenrenix.www.menu.dashboard.domain.DashboardModel
import ru.zenrenix.www.menu.dashboard.domain.DashboardState
import ru.zenrenix.www.menu.dashboard.presentation.DashboardPresenter
import ru.zenrenix.www.menu.dashboard.presentation.DashboardView

/**
 * The dashboard: its tabs show when the server uses the orders sum; a picked calendar period goes
 * to the stats pages, and a closed one takes the dashboard back to the day tab.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    private class Server : OrderStatNetwork {
        override fun observeOrderStat(): Observable<OrderStatResponse> = Observable.never()
        override fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate) = Unit
        override fun observeUseOrderProfit(): Observable<Boolean> = Observable.just(false)
        override fun observeUseOrdersSum(): Observable<Boolean> = Observable.just(true)
        override fun receiveOrderStat(inBuffer: ByteArray) = Unit
        override fun receiveOrderStatSettings(useOrderProfit: Boolean, useOrdersSum: Boolean) = Unit
    }

    private class Screen : DashboardView {
        var used: Boolean? = null
        var calendarSelected = 0
        var closed = 0
        override fun renderDashboard(isUsedOrderStat: Boolean) { used = isUsedOrderStat }
        override fun selectTabItem(position: Int, isCalendar: Boolean) = Unit
        override fun renderCalendarSelected() { calendarSelected++ }
        override fun closeCalendar() { closed++ }
        override fun setState(state: DashboardState) = Unit
    }

    @Test
    fun aPickedPeriodGoesToTheStatsPagesAndAClosedOneBackToTheDayTab() {
        val calendar = DashboardCalendarSourceImpl()
        val periods = calendar.observeCalendarPeriod().test()
        val presenter = DashboardPresenter(DashboardModel(schedulers, DashboardRepositoryImpl(Server(), calendar)))
        val screen = Screen()
        presenter.attachView(screen)
        assertEquals(true, screen.used)

        val period = LocalDate.of(2026, 12, 1) to LocalDate.of(2026, 12, 10)
        presenter.onCalendarSelected()
        presenter.onCalendarDialogResult(period)
        calendar.onCloseCalendarPeriod()

        assertEquals(1, screen.calendarSelected)
        periods.assertValues(period)
        assertEquals(1, screen.closed)
    }
}

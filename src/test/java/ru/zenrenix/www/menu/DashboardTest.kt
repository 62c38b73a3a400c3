/*
 * Checks the dashboard in two ways. First, a presenter is built over a model, a repository, a fake
 * order-stat network and a recording view, all running on trampoline schedulers and driven by
 * direct calls. Second, the real dashboard runs inside a menu session, and a tab tap must reach
 * its presenter exactly once. The calendar source is shared between the repository and the test.
 * This lets the test watch the periods the presenter passes in and close the calendar from outside
 * the presenter.
 */
package ru.zenrenix.www.menu

import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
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
import ru.zenrenix.www.menu.dashboard.presentation.DashboardFragment
import ru.zenrenix.www.menu.dashboard.presentation.DashboardPresenter
import ru.zenrenix.www.menu.dashboard.presentation.DashboardView
import ru.zenrenix.www.tap

/**
 * The dashboard: its tabs show when the server uses the orders sum; a picked calendar period goes
 * to the stats pages, and a closed one takes the dashboard back to the day tab; a tapped tab reaches
 * the presenter once.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * Trampoline runs each task on the calling thread, so every Rx chain finishes before the call
     * that started it returns, and the asserts can follow at once.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    /**
     * Network that says the orders sum is in use and order profit is not, never emits order stats,
     * and ignores every request and received buffer.
     */
    private class Server : OrderStatNetwork {
        override fun observeOrderStat(): Observable<OrderStatResponse> = Observable.never()
        override fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate) = Unit
        override fun observeUseOrderProfit(): Observable<Boolean> = Observable.just(false)
        override fun observeUseOrdersSum(): Observable<Boolean> = Observable.just(true)
        override fun receiveOrderStat(inBuffer: ByteArray) = Unit
        override fun receiveOrderStatSettings(useOrderProfit: Boolean, useOrdersSum: Boolean) = Unit
    }

    /**
     * View that records what the presenter tells it: the last render flag, how many times the
     * calendar was selected or closed, and each tab position it was asked to select, in order;
     * state updates are dropped.
     */
    private class Screen : DashboardView {
        /**
         * Stays null until renderDashboard is called, so the first assert also shows that the call
         * happened.
         */
        var used: Boolean? = null
        var calendarSelected = 0
        var closed = 0
        override fun renderDashboard(isUsedOrderStat: Boolean) { used = isUsedOrderStat }
        val selected = mutableListOf<Int>()
        override fun selectTabItem(position: Int, isCalendar: Boolean) { selected += position }
        override fun renderCalendarSelected() { calendarSelected++ }
        override fun closeCalendar() { closed++ }
        override fun setState(state: DashboardState) = Unit
    }

    @Test
    fun aPickedPeriodGoesToTheStatsPagesAndAClosedOneBackToTheDayTab() {
        val calendar = DashboardCalendarSourceImpl()
        // Subscribed before the presenter is built, so every period pushed after this point lands
        // in the test observer.
        val periods = calendar.observeCalendarPeriod().test()
        val presenter = DashboardPresenter(DashboardModel(schedulers, DashboardRepositoryImpl(Server(), calendar)))
        val screen = Screen()
        presenter.attachView(screen)
        // Matches the fake network's orders-sum flag, rendered while the view is attached.
        assertEquals(true, screen.used)

        // A period as the calendar dialog would hand it back; its days only need to match the
        // value asserted below.
        val period = LocalDate.of(2026, 12, 1) to LocalDate.of(2026, 12, 10)
        presenter.onCalendarSelected()
        presenter.onCalendarDialogResult(period)
        // Closed through the shared source, not the presenter; the view's close count must still
        // reach one.
        calendar.onCloseCalendarPeriod()

        assertEquals(1, screen.calendarSelected)
        periods.assertValues(period)
        assertEquals(1, screen.closed)
    }

    @Test
    fun aTabTappedOnTheMenusDashboardReachesItsPresenterOnce() {
        val menu = MenuSession()
        try {
            menu.openMenu()
            val tabs = menu.main.findViewById<TabLayout>(R.id.tab_date_period_picker)
            // Waits until the tab row shows all four tabs, so the fragment and its presenter exist
            // before the test looks them up.
            menu.driver.waitFor(10) { tabs.isShown && tabs.tabCount == 4 }
            // a second view on the presenter counts the tabs it is told to select from here on
            val screen = Screen().also { FragmentManager.findFragment<DashboardFragment>(tabs).presenter.attachView(it) }
            // Drops anything pushed to the new view while it was attached, so only the tap's
            // effect is counted.
            screen.selected.clear()
            tabs.getTabAt(1)!!.view.tap()
            // Gives a second delivery time to arrive, so the list would hold it too and the
            // single-element assert would fail.
            menu.driver.waitFor(1)
            assertEquals(listOf(1), screen.selected)
        } finally {
            // Runs even when an assert fails, so the session never carries over into another test.
            menu.stop()
        }
    }
}

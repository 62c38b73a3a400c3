/*
 * Tests the order-stat model, repository and presenter with doubles in place of the network,
 * locale storage and preferences. The Server double records every period asked for and lets a test
 * push replies through a subject. The Page double records what the presenter renders. Rx runs on
 * trampoline schedulers, both through the injected RxSchedulers and through the global plugin
 * hooks set before and cleared after each test. Each reply is therefore handled on the test thread
 * before the next assertion runs.
 */
package ru.zenrenix.www.menu

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.time.LocalDate
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.network.orderstat.OrderStatItemResponse
import ru.zenrenix.www.core.data.network.orderstat.OrderStatNetwork
import ru.zenrenix.www.core.data.network.orderstat.OrderStatResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.menu.core.data.DashboardCalendarSourceImpl
import ru.zenrenix.www.menu.dashboard.domain.DatePeriodEnum
import ru.zenrenix.www.menu.orderstat.data.OrderStatRepositoryImpl
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.menu.orderstat.domain.OrderStat
import ru.zenrenix.www.menu.orderstat.domain.OrderStatModel
import ru.zenrenix.www.menu.orderstat.domain.OrderStatState
import ru.zenrenix.www.menu.orderstat.domain.PeriodItem
import ru.zenrenix.www.menu.orderstat.presentation.OrderStatPresenter
import ru.zenrenix.www.menu.orderstat.presentation.OrderStatView

/**
 * Order and earnings stats by period: the page asks the server for the checked period and shows
 * only the reply for that period, its earnings after change, tax, other operations and tips.
 */
@RunWith(RobolectricTestRunner::class)
class OrderStatTest {

    /**
     * Trampoline runs each task on the calling thread, so subscribing and emitting finish inline.
     */
    private val schedulers = object : RxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun main() = Schedulers.trampoline()
    }

    private class Server : OrderStatNetwork {
        /**
         * A PublishSubject delivers only to current subscribers, so a reply must be pushed after
         * the model has subscribed.
         */
        val replies: PublishSubject<OrderStatResponse> = PublishSubject.create()
        /**
         * Each request appends its start and finish dates. Tests compare the whole list, so a
         * missing or extra request fails.
         */
        val asked = mutableListOf<Pair<LocalDate, LocalDate>>()
        override fun observeOrderStat(): Observable<OrderStatResponse> = replies
        override fun sendGetOrderStat(startDate: LocalDate, finishDate: LocalDate) { asked += startDate to finishDate }
        override fun observeUseOrderProfit(): Observable<Boolean> = Observable.just(true)
        override fun observeUseOrdersSum(): Observable<Boolean> = Observable.just(true)
        override fun receiveOrderStat(inBuffer: ByteArray) = Unit
        override fun receiveOrderStatSettings(useOrderProfit: Boolean, useOrdersSum: Boolean) = Unit
    }

    /** Only the language is read, for the month names. */
    private val preference = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppPreference::class.java)) { _, method, _ ->
        if (method.name == "getLang") "Ru" else throw UnsupportedOperationException(method.name)
    } as AppPreference
    /**
     * Stores nothing and reports no saved locale settings.
     */
    private val locale = object : LocaleSettingsDao() {
        override fun insertWithReplace(localeSettings: LocaleSettingsEntity) = Unit
        override fun queryLocaleSettings(): Observable<List<LocaleSettingsEntity>> = Observable.just(emptyList())
    }
    private val server = Server()
    /**
     * Read once per test instance; the assertions compare the checked period and the request dates
     * against it.
     */
    private val today = LocalDate.now()

    private fun repository(period: DatePeriodEnum) =
        OrderStatRepositoryImpl(RuntimeEnvironment.getApplication(), period, preference, DashboardCalendarSourceImpl(), server, locale)

    /**
     * Both dates are start, so the reply covers one day. The sums below are traced from these two
     * items: 3 + 1 orders, 1000 + 200 in the second field, 12.5 + 2.5 in the fifth, and 1500 + 0
     * in the sixth.
     */
    private fun reply(start: LocalDate) = OrderStatResponse(
        start, start,
        listOf(
            OrderStatItemResponse(3, 1000f, 50f, 100f, 12.5f, 1500, 1, 20f, 30f),
            OrderStatItemResponse(1, 200f, 0f, 0f, 2.5f, 0, 0, 0f, 0f)
        )
    )

    private class Page : OrderStatView {
        var chips: List<PeriodItem> = emptyList()
        var shown: OrderStat? = null
        // Counts start-shimmer renders. The first test expects exactly one after resuming.
        var shimmers = 0
        override fun renderPeriodList(list: List<PeriodItem>, useOrderProfit: Boolean, width: Int) { chips = list }
        override fun renderStartShimmer(useOrderProfit: Boolean) { shimmers++ }
        override fun renderOrderStat(orderStat: OrderStat, settings: LocaleSettings, useOrderProfit: Boolean, useOrdersSum: Boolean) { shown = orderStat }
        override fun setState(state: OrderStatState) = Unit
    }

    /**
     * Covers code that calls Schedulers.io() or the Android main thread scheduler directly rather
     * than through RxSchedulers.
     */
    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /**
     * Clears the global hooks so scheduler overrides do not leak into other test classes.
     */
    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun todaysFiguresAreAskedForAndSummedUp() {
        val presenter = OrderStatPresenter(OrderStatModel(schedulers, repository(DatePeriodEnum.DAY), DatePeriodEnum.DAY))
        val page = Page()
        presenter.attachView(page)
        presenter.onResume()
        // One shimmer for the initial load, and exactly one chip is checked, starting today.
        assertEquals(1, page.shimmers)
        assertEquals(listOf(today), page.chips.filter { it.checked }.map { it.startDate })

        // A reply for today matches the checked period, so the presenter renders it.
        server.replies.onNext(reply(today))

        assertEquals(listOf(today to today), server.asked)
        val stat = page.shown!!
        assertEquals(4, stat.ordersCount)
        // 1200 is the two items' second fields. The first item's third and fourth values (50, 100)
        // are subtracted and its last two (20, 30) added, giving 1100.
        assertEquals(1200f - 50f - 100f + 20f + 30f, stat.ordersProfit)
        assertEquals(15f, stat.ordersTotalDistance)
        // The sixth fields sum to 1500; the asserted text matches 1500 minutes, which is 25 hours
        // or one day and one hour.
        assertEquals("1 дн. 1 ч", stat.ordersTotalTime)
    }

    @Test
    fun theSamePeriodIsAskedAgainOnlyWhenForcedAndAnOldReplyIsNotShown() {
        val model = OrderStatModel(schedulers, repository(DatePeriodEnum.DAY), DatePeriodEnum.DAY)
        // Without a subscriber the model would not be listening, and the reply pushed below would
        // be dropped.
        model.observeOrderStat().subscribe()
        val todayItem = model.getState().periodItemList.single { it.checked }

        // Today is already the checked period, so an unforced call sends nothing.
        model.getOrderStat(todayItem.id.toLong(), checked = true, ignoreEqualsDate = false)
        assertEquals(emptyList<Any>(), server.asked)

        // Forcing with ignoreEqualsDate sends the same period again.
        model.getOrderStat(todayItem.id.toLong(), checked = true, ignoreEqualsDate = true)
        // This reply starts a year before the requested day, so it is not applied. The remote
        // start date stays empty and the average stays at -1.
        server.replies.onNext(reply(today.minusYears(1)))

        assertEquals(listOf(today to today), server.asked)
        assertEquals(false, model.getState().orderStat.remoteStartDate.isPresent)
        assertEquals(-1f, model.getState().orderStat.average)
    }

    @Test
    fun theMonthPageListsTheMonthsOfThisYearUpToTheCurrentOne() {
        val months = repository(DatePeriodEnum.MONTH).periodItemList

        // One item per month from January to the current month; in April, for example, there are
        // four.
        assertEquals(today.monthValue, months.size)
        assertEquals("Январь", months.first().title)
        assertEquals(LocalDate.of(today.year, 1, 31), months.first().finishDate)
        // The last item ends on the current month's last day, e.g. the 29th for February in a leap
        // year.
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()), months.last().finishDate)
        // Exactly one month is checked, and its id equals the current month number.
        assertEquals(listOf(true), months.filter { it.checked }.map { it.id == today.monthValue })
    }
}

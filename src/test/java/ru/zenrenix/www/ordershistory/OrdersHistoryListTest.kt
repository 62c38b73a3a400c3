/*
 * Tests the orders history list presenter with two repositories: a recording one driven by
 * subjects, and OrdersHistoryListRepositoryImpl over reflective proxies of the order history and
 * shift networks. In the first two tests, lists are pushed into the history subject after
 * attachView, and the test reads what the view rendered. The third test calls
 * initOrderListHistoryNetwork again after attaching and checks that a list sent afterwards still
 * reaches the view. The IO and main schedulers are trampolined, so each onNext is rendered before
 * the next assert.
 */
package ru.zenrenix.www.ordershistory

import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import ru.zenrenix.www.core.data.network.orderhistory.OrderHistoryNetwork
import ru.zenrenix.www.core.data.network.shift.ShiftNetwork
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.ordershistory.ordershistorylist.data.OrdersHistoryListRepository
import ru.zenrenix.www.ordershistory.ordershistorylist.data.OrdersHistoryListRepositoryImpl
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryListModel
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.OrdersHistoryState
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.StateFilter
import ru.zenrenix.www.ordershistory.ordershistorylist.domain.TimeAmountOrder
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.OrdersHistoryListPresenter
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.OrdersHistoryListView
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryHeaderItem
import ru.zenrenix.www.ordershistory.ordershistorylist.presentation.adapter.OrderHistoryOrderItem

/**
 * The past orders of a day: asked from the server for the chosen day, shown under a summary of the
 * completed ones, filtered and sorted as the driver picks; a lost connection while waiting says so.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryListTest {

    /**
     * A PublishSubject replays nothing, so only lists pushed after attachView has subscribed reach
     * the presenter.
     */
    private class FakeRepository : OrdersHistoryListRepository {
        val history = PublishSubject.create<ArrayList<OrderHistoryItem>>()
        /**
         * Starts connected; the second test pushes false to cut the connection while a load is
         * waiting.
         */
        val connected = BehaviorSubject.createDefault(true)
        val requestedDays = mutableListOf<Int>()
        override val serverTimeOffset = 0
        override val serverTimeZone = 3
        override fun loadOrdersHistory(): Observable<ArrayList<OrderHistoryItem>> = history
        override fun initOrderListHistoryNetwork() = Unit
        override fun sendOrdersHistoryReq(onDay: Int) {
            requestedDays += onDay
        }
        override fun observeIsConnected(): Observable<Boolean> = connected
        override fun observeOrderHistoryDaysLength(): Observable<Int> = Observable.just(7)
    }

    /**
     * shown records view calls as strings in call order, so a test can check the last few calls.
     */
    private class RecordingView : OrdersHistoryListView {
        var items: List<BaseListItem> = emptyList()
        val shown = mutableListOf<String>()
        override fun renderOrdersHistoryList(items: List<BaseListItem>) {
            this.items = items
            shown += "list"
        }
        override fun renderEmptyHistory() {
            shown += "empty"
        }
        override fun showConnectionErrorMsg() {
            shown += "error"
        }
        override fun showProgress(show: Boolean) {
            shown += "progress $show"
        }
        override fun showConnectionSnackbar(showRepeat: Boolean) {
            shown += "snackbar $showRepeat"
        }
        override fun hideConnectionSnackbar() = Unit
        override fun setState(state: OrdersHistoryState) = Unit
    }

    private val repository = FakeRepository()
    private val settings = object : OrderSettingsRepository {
        // No settings are ever emitted, and getOrderSettings gives null.
        override fun observeOrderSettings(): Observable<OrderSettings> = Observable.never()
        override fun getOrderSettings(): OrderSettings? = null
    }
    private val presenter = OrdersHistoryListPresenter(OrdersHistoryListModel(StandardSchedulers(), repository, settings))
    private val view = RecordingView()

    /**
     * Orders 1 and 3 have systemState 2 and are the completed ones, as the header and the
     * COMPLETED filter show; order 2 has state 3. Their finish times of 1000, 3000 and 2000 set
     * the default order.
     */
    private val orders = arrayListOf(
        OrderHistoryItem(id = 1, systemState = 2, amount = 300f, finishTime = 1_000, currency = "руб"),
        OrderHistoryItem(id = 2, systemState = 3, amount = 500f, finishTime = 3_000, currency = "руб"),
        OrderHistoryItem(id = 3, systemState = 2, amount = 150f, finishTime = 2_000, currency = "руб", additionalOperSum = -20f)
    )

    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theDaysOrdersComeUnderTheirSummaryAndFollowTheFilter() {
        presenter.attachView(view)
        // attachView alone sends exactly one request, for the current day.
        assertEquals(1, repository.requestedDays.size)
        repository.history.onNext(orders)

        val header = view.items.first() as OrderHistoryHeaderItem
        assertEquals(2, header.ordersCount)
        // 430 = 300 + 150 from the two completed orders, plus order 3's additionalOperSum of -20;
        // order 2's 500 is left out.
        assertEquals(430f, header.totalSum)
        // By default orders are sorted by finish time, newest first: 3000, 2000 and 1000 give ids
        // 2, 3 and 1. All orders are listed, not only the completed ones.
        assertEquals(listOf(2L, 3L, 1L), view.items.filterIsInstance<OrderHistoryOrderItem>().map { it.id })

        // Sets the completed filter, ascending amount and day 86_400 on the state. The next line
        // sends the request for that day.
        presenter.currentState = presenter.currentState.copy(filter = StateFilter.COMPLETED, order = TimeAmountOrder.AMOUNT_ASCENDANT, date = 86_400)
        presenter.sendOrdersHistoryReq(presenter.currentState.date)
        assertEquals(86_400, repository.requestedDays.last())
        repository.history.onNext(orders)
        // The completed filter drops order 2, and ascending amount puts order 3 (150) before order
        // 1 (300).
        assertEquals(listOf(3L, 1L), view.items.filterIsInstance<OrderHistoryOrderItem>().map { it.id })
    }

    @Test
    fun aDayWithoutOrdersAndALostConnectionAreSaid() {
        presenter.attachView(view)
        // An empty list renders the empty state instead of a list.
        repository.history.onNext(arrayListOf())
        assertEquals("empty", view.shown.last())

        // A new load starts waiting. Losing the connection then ends the progress, shows the error
        // message and shows the snackbar with its repeat action.
        presenter.loadHistoryItems()
        repository.connected.onNext(false)
        assertEquals(listOf("progress false", "error", "snackbar true"), view.shown.takeLast(3))
    }

    @Test
    fun theAnswerComesWhenTheScreenIsMadeAgainWhileWaiting() {
        // Starts with an empty list and replays the latest list to each new subscriber;
        // initOrderListHistoryNetwork pushes another empty list into it.
        val lists = BehaviorSubject.createDefault<List<OrderHistoryItem>>(emptyList())
        // Shared handler: methods that return Observable get one that never emits, and all other
        // methods get null.
        val never = { _: Any, method: java.lang.reflect.Method, _: Array<Any?>? -> Observable.never<Any>().takeIf { method.returnType == Observable::class.java } }
        // Only observeOrderListHistory and initOrderListHistoryNetwork get their own answers. The
        // second pushes an empty list and returns null.
        val network = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderHistoryNetwork::class.java)) { proxy, method, args ->
            when (method.name) {
                "observeOrderListHistory" -> lists
                "initOrderListHistoryNetwork" -> lists.onNext(emptyList()).let { null }
                else -> never(proxy, method, args)
            }
        } as OrderHistoryNetwork
        val shift = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShiftNetwork::class.java), never) as ShiftNetwork
        val presenter = OrdersHistoryListPresenter(OrdersHistoryListModel(StandardSchedulers(), OrdersHistoryListRepositoryImpl(network, shift), settings))
        presenter.attachView(view)
        // the screen made anew (the device turned) while the day's list is on its way resets it first
        presenter.initOrderListHistoryNetwork()
        // The real list comes after the reset and still reaches the view, sorted newest first as
        // in the first test.
        lists.onNext(orders)
        assertEquals(listOf(2L, 3L, 1L), view.items.filterIsInstance<OrderHistoryOrderItem>().map { it.id })
    }
}

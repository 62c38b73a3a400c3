/*
 * Checks the map presenter with a repository whose detail stream is a PublishSubject that the test
 * drives: first one order, then an error. The view records each call as a string, so the assert
 * checks both what was drawn and in which order. Schedulers are trampolined, so each emission
 * reaches the view at once. The settings repository never emits and gives null from
 * getOrderSettings.
 */
package ru.zenrenix.www.ordershistory

import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.StandardSchedulers
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.repository.OrderSettingsRepository
import ru.zenrenix.www.ordershistory.ordershistorymap.data.OrdersHistoryMapRepository
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapModel
import ru.zenrenix.www.ordershistory.ordershistorymap.domain.OrdersHistoryMapState
import ru.zenrenix.www.ordershistory.ordershistorymap.presentation.OrdersHistoryMapPresenter
import ru.zenrenix.www.ordershistory.ordershistorymap.presentation.OrdersHistoryMapView

/** The route map of a past order draws the order the server sent, and says so when it could not come. */
@RunWith(RobolectricTestRunner::class)
class OrdersHistoryMapTest {

    /**
     * Nothing is replayed, so the test attaches the view before pushing the order; an item pushed
     * earlier would be lost.
     */
    private val orders = PublishSubject.create<OrderHistoryItem>()
    private val events = mutableListOf<String>()
    private val view = object : OrdersHistoryMapView {
        override fun showMapElements(item: OrderHistoryItem) {
            events += "map ${item.id}"
        }
        override fun showErrorSnackbar() {
            events += "error"
        }
        override fun hideErrorSnackbar() = Unit
        override fun setState(state: OrdersHistoryMapState) = Unit
    }
    private val presenter = OrdersHistoryMapPresenter(
        OrdersHistoryMapModel(
            StandardSchedulers(),
            object : OrdersHistoryMapRepository {
                override fun loadOrderDetailHistory(): Observable<OrderHistoryItem> = orders
            },
            object : OrderSettingsRepository {
                override fun observeOrderSettings(): Observable<OrderSettings> = Observable.never()
                override fun getOrderSettings(): OrderSettings? = null
            }
        )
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
    fun theOrderIsDrawnAndAFailureIsSaid() {
        presenter.attachView(view)
        orders.onNext(OrderHistoryItem(id = 42))
        // onError ends the subject. The failure shows as the error snackbar after the map has been
        // drawn, and no later order can arrive.
        orders.onError(IllegalStateException("нет связи"))

        assertEquals(listOf("map 42", "error"), events)
        // The repository gives no settings, so orderSettings() is null.
        assertEquals(null, presenter.orderSettings())
    }
}

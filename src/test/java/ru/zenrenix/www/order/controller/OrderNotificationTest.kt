/*
 * Builds OrderNotificationDelegate over real Room DAOs, with JDK dynamic proxies for every other
 * dependency, each proxy answering by method name. Free order lists come through a PublishSubject
 * and notification settings through a BehaviorSubject. A recording NotificationDelegate turns each
 * new-orders notification into its text plus order ids. Trampoline schedulers and inline Room
 * executors let each onNext produce its notification before the next line runs.
 */
package ru.zenrenix.www.order.controller

import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zenrenix.www.core.data.database.AppDatabase
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.order.FreeOrderInfoResponse
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderNotificationNetwork
import ru.zenrenix.www.core.data.network.order.OrderNotificationSettingsResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.presentation.media.MediaWrapper
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.order.controller.order.OrderNotificationDelegate

/** New free orders the driver can take are announced once each, with the count, as the server's settings allow. */
@RunWith(RobolectricTestRunner::class)
class OrderNotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Query and transaction executors run inline, so DAO writes and Room observations happen
     * synchronously.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    /**
     * Looked up on first use; its id ties the current order written later to this user.
     */
    private val user by lazy { db.getUserDao().getUserInstance("101") }
    private val freeOrders = PublishSubject.create<List<FreeOrderInfoResponse>>()
    /**
     * Starts with orderNewQueue false.
     */
    private val settings = BehaviorSubject.createDefault(OrderNotificationSettingsResponse(orderNewQueue = false))
    private val shown = mutableListOf<String>()

    @Before
    fun schedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        db.close()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun onlyNewTakeableOrdersAreAnnouncedAndWithACurrentOrderOnlyWhenTheQueueAsksForIt() {
        val delegate = OrderNotificationDelegate(
            object : UserSource {
                override val user: UserEntity get() = this@OrderNotificationTest.user
                override fun observeUser(): Observable<UserEntity> = Observable.just(user)
            },
            app,
            proxy<OrderNetwork> { if (it == "observeFreeAndFreePreOrdersInfo") freeOrders else null },
            proxy { null }, db.getCurrentOrderDao(), db.getCurrentCombineOrderPartDao(), db.getOrderSettingsDao(), proxy { null },
            proxy<OrderNotificationNetwork> { if (it == "observeNotificationSettings") settings else null },
            MediaWrapper(app, proxy<SoundEventProvider> { null }),
            proxy<AppPreference> { if (it == "getFreeOrderMessageDuration") 5 else null },
            recording()
        )
        // Subscribing starts the pipeline; without it nothing is shown.
        delegate.notifyFreeOrder().subscribe()

        // Worked trace: the first list announces only 1, since order 2 has false as its second
        // argument. The second list repeats 1 and adds 3, so only 3 is new. The third list holds
        // only the already announced 1 and shows nothing.
        freeOrders.onNext(listOf(FreeOrderInfoResponse(1, true, 0, 0), FreeOrderInfoResponse(2, false, 0, 0)))
        freeOrders.onNext(listOf(FreeOrderInfoResponse(1, true, 0, 0), FreeOrderInfoResponse(3, true, 0, 0)))
        freeOrders.onNext(listOf(FreeOrderInfoResponse(1, true, 0, 0)))
        assertEquals(listOf("Новый заказ: 1 шт. [1]", "Новый заказ: 1 шт. [3]"), shown)

        // the driver is on an order: new orders wait unless the server's settings ask for the queue
        db.getCurrentOrderDao().updateCurrentOrder(user.id, CurrentOrderEntity(remoteId = 9, userId = user.id))
        // With orderNewQueue false, order 4 is not announced. It also is not announced later:
        // after the setting turns true, only order 5 is added.
        freeOrders.onNext(listOf(FreeOrderInfoResponse(4, true, 0, 0)))
        settings.onNext(OrderNotificationSettingsResponse(orderNewQueue = true))
        freeOrders.onNext(listOf(FreeOrderInfoResponse(5, true, 0, 0)))
        assertEquals(listOf("Новый заказ: 1 шт. [1]", "Новый заказ: 1 шт. [3]", "Новый заказ: 1 шт. [5]"), shown)
    }

    /**
     * Class delegation hands every other method to a proxy that returns null. The cast makes any
     * other notification kind fail the test with ClassCastException.
     */
    private fun recording() = object : NotificationDelegate by proxy<NotificationDelegate>({ null }) {
        override fun showNotification(notification: Notification) {
            val orders = notification as Notification.NewOrdersNotification
            shown += "${orders.text} ${orders.ordersInfo.map { it.orderId }}"
        }
    }

    /**
     * The handler ignores arguments and returns answer(method name). A null answer for a method
     * with a primitive return type makes the proxy throw NullPointerException, so such methods
     * need a non-null answer.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T
}

/*
 * Drives the real TariffController and OrderMarketDelegate over an in-memory Room database while a
 * reflection proxy answers the tariff network's calls, so the test plays each server reply by
 * pushing it into a subject. Market 2 is stored first, and its version list names tariffs 7 and 8,
 * but only tariff 7's reply is pushed. A current order is then pointed at the stored tariff and
 * read back through the real presenter, model and repository.
 */
package ru.zenrenix.www.order.markettariffinfo

import androidx.room.Room
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import ru.zenrenix.www.core.data.database.converter.order.DBOrderMarketChanel
import ru.zenrenix.www.core.data.database.entity.UserEntity
import ru.zenrenix.www.core.data.database.entity.order.CurrentOrderEntity
import ru.zenrenix.www.core.data.network.order.OrderMarketTypeResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketNetwork
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketResponse
import ru.zenrenix.www.core.data.network.ordermarket.OrderMarketsResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffParamResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffParamTypeResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffVersionResponse
import ru.zenrenix.www.core.data.network.ordertariff.MarketTariffVersionsResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffMarketResponse
import ru.zenrenix.www.core.data.network.ordertariff.TariffNetwork
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.order.controller.tariff.OrderMarketDelegate
import ru.zenrenix.www.order.controller.tariff.TariffController
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.markettariffinfo.data.MarketTariffInfoRepositoryImpl
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfo
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoModel
import ru.zenrenix.www.order.markettariffinfo.domain.MarketTariffInfoState
import ru.zenrenix.www.order.markettariffinfo.presentation.MarketTariffInfoPresenter
import ru.zenrenix.www.order.markettariffinfo.presentation.MarketTariffInfoView

/**
 * A market order's tariff: the tariff sync asks the server for each market tariff it lacks, one at a
 * time, and the current order's tariff screen shows the stored one with the order's market terms.
 */
@RunWith(RobolectricTestRunner::class)
class MarketTariffInfoTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both executors run their task inline, so every DAO call and transaction has finished before
     * the next test line, and allowMainThreadQueries lets Room accept those calls on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries()
        .setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    /**
     * The proxy returns this for observeMarketTariffVersions. A PublishSubject replays nothing, so
     * only replies pushed after the controller has subscribed reach it.
     */
    private val versions = PublishSubject.create<MarketTariffVersionsResponse>()
    private val marketTariffs = PublishSubject.create<MarketTariffResponse>()
    /**
     * Holds the first two arguments of each requestMarketTariff call in call order, e.g. (2, 7)
     * for tariff 7 of market 2.
     */
    private val requested = mutableListOf<Pair<Int, Int>>()

    @Before
    fun schedulers() {
        // Trampoline runs io and main-thread work on the test thread, so each pushed reply is
        // handled before the next assertion.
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
    fun theSyncedTariffOfTheCurrentMarketOrderIsShownWithItsTerms() {
        // Answers by method name only: the two observe methods hand out the subjects,
        // requestMarketTariff is recorded, and any other method gets an Observable that never
        // emits or ends.
        val tariffNetwork = proxy<TariffNetwork> { name, args ->
            when (name) {
                "observeMarketTariffVersions" -> versions
                "observeMarketTariff" -> marketTariffs
                "requestMarketTariff" -> requested.add(args[0] as Int to args[1] as Int)
                else -> Observable.never<Any>()
            }
        }
        val markets = OrderMarketDelegate(db.getOrderMarketDao(), db.getTableVersionDao())
        // onCreate must run before the onNext calls below, because the subjects drop anything
        // pushed before a subscriber exists. The order-market network answers every call with
        // Observable.never.
        TariffController(
            proxy<OrderMarketNetwork> { _, _ -> Observable.never<Any>() }, tariffNetwork, db, db.getOrderMarketDao(), db.getOrderTariffDao(),
            db.getOrderMarketTariffDao(), db.getOrderMarketTariffParamDao(), markets, db.getTableVersionDao()
        ).onCreate()
        markets.syncOrderMarkets(OrderMarketsResponse(1, listOf(OrderMarketResponse(2, "Яндекс", OrderMarketTypeResponse.YANDEX))))

        versions.onNext(MarketTariffVersionsResponse(listOf(TariffMarketResponse(2, listOf(MarketTariffVersionResponse(7, 1), MarketTariffVersionResponse(8, 1))))))
        marketTariffs.onNext(MarketTariffResponse(1, 2, "Эконом", 7, params = listOf(
            MarketTariffParamResponse("Подача", "START", MarketTariffParamTypeResponse.CURRENCY, "99"))))
        // List equality also checks order. Tariff 7's request comes before tariff 8's, and both
        // have been made by the time tariff 7's reply has been handled.
        assertEquals(listOf(2 to 7, 2 to 8), requested)

        val user = db.getUserDao().getUserInstance("101")
        // getMarketTariff(2, 7) finds the row the sync stored from the reply, and !! fails the
        // test if that row is absent. Remote id 5 is the order id the model gets below.
        db.getCurrentOrderDao().updateCurrentOrder(user.id, CurrentOrderEntity(
            remoteId = 5, userId = user.id, marketId = 2, marketTariffId = db.getOrderMarketTariffDao().getMarketTariff(2, 7)!!.id, marketFixedSum = 450f, marketChannel = DBOrderMarketChanel.YANDEX
        ))
        val userSource = object : UserSource {
            override val user: UserEntity = user
            override fun observeUser(): Observable<UserEntity> = Observable.just(user)
        }
        val schedulers = object : RxSchedulers {
            override fun io() = Schedulers.trampoline()
            override fun main() = Schedulers.trampoline()
        }
        val shown = mutableListOf<MarketTariffInfo>()
        // Built for order 5 in the current category. The repository's third dependency is a proxy
        // that returns null from every call.
        MarketTariffInfoPresenter(MarketTariffInfoModel(schedulers, 5, OrderCategory.CategoryCurrent,
            MarketTariffInfoRepositoryImpl(userSource, db.getCurrentOrderDao(), proxy { _, _ -> null }, db.getOrderMarketTariffDao()))
        ).attachView(object : MarketTariffInfoView {
            override fun renderMarketTariffInfo(marketTariffInfo: MarketTariffInfo) { shown += marketTariffInfo }
            override fun setState(state: MarketTariffInfoState) = Unit
        })

        // The last render is checked, since the view may be handed more than one.
        val info = shown.last()
        assertEquals(450f, info.fixedSum)
        // The name and the parameter come from the stored reply (description "Подача", default
        // value "99"), while the fixed sum 450 comes from the current order row.
        assertEquals("Эконом" to listOf("Подача" to "99"), info.tariff!!.name to info.tariff!!.params.map { it.description to it.defaultValue })
    }

    /**
     * Builds a JDK dynamic proxy for interface T that routes every call to answer with the method
     * name. A call without arguments passes null args, which become an empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) } as T
}

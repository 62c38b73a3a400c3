/*
 * Builds the driver's order lists from live server feeds for a chosen category and enriches them
 * with locally stored data. For each order list the network emits, it gathers the distinct tariff
 * and attribute ids and joins the list with tariffs, market tariffs, order markets, attributes,
 * zones, current order, order settings and locale settings, plus parking data for the parking
 * category. A newer list replaces the previous join. The free, free-pre and parking streams send
 * no request themselves; separate subscribe and unsubscribe methods send those feed requests.
 * Accept, queue and pre-order actions pass straight to OrderNetworkSource.
 */
package ru.zenrenix.www.order.orderlist.data

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.LocaleSource
import ru.zenrenix.www.core.data.database.dao.attribute.AttributeDao
import ru.zenrenix.www.core.data.database.dao.crewstate.CrewStateDao
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.OrderTariffDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketTariffDao
import ru.zenrenix.www.core.data.database.dao.zones.ZoneDao
import ru.zenrenix.www.core.data.network.crewstate.CrewStateNetwork
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.core.data.OrderNetworkSource
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory
import ru.zenrenix.www.order.orderlist.domain.OrderListDelayedAcceptOrder
import ru.zenrenix.www.order.orderlist.domain.OrderListRepository

internal class OrderListRepositoryImpl @Inject constructor(
    userSource: UserSource,
    private val orderNetwork: OrderNetwork,
    private val parkingNetwork: ParkingNetwork,
    private val crewStateNetwork: CrewStateNetwork,
    private val attributeDao: AttributeDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val localeSettingsDao: LocaleSettingsDao,
    private val currentOrderDao: CurrentOrderDao,
    private val tariffDao: OrderTariffDao,
    private val marketTariffDao: OrderMarketTariffDao,
    private val orderMarketDao: OrderMarketDao,
    private val crewStateDao: CrewStateDao,
    private val zoneDao: ZoneDao,
    private val orderNetworkSource: OrderNetworkSource,
    private val appPreference: AppPreference,
    private val localeSource: LocaleSource
) : OrderListRepository {

    /**
     * Read once at construction, so the current order and order settings are always looked up for
     * the user present when this instance was created. userSource itself is not kept.
     */
    private val userId: Long = userSource.user.id

    /**
     * Local clock corrected by the stored server offset, read on every access; for example a local
     * 1000 ms and a delta of 250 give 1250.
     */
    override val currentTimeInMillis: Long
        get() = System.currentTimeMillis() + appPreference.serverTimeDelta

    override fun observeOrders(
        orderCategory: OrderListCategory
    ): Observable<List<OrderListOrder>> {
        // This when has no else branch, so a new category will not compile until it is handled
        // here.
        val ordersNetwork = when (orderCategory) {
            OrderListCategory.CategoryFree ->
                orderNetwork.observeFreeOrders()
            OrderListCategory.CategoryFreePre ->
                orderNetwork.observeFreePreOrders()
            is OrderListCategory.CategoryParking ->
                orderNetwork.observeParkingOrders(orderCategory.parkingId)
            OrderListCategory.CategoryMyPre ->
                orderNetwork.observeMyPreOrders()
                    .doOnSubscribe {
                        // Runs for every new subscriber, so each subscription sends a fresh
                        // request. It fires once the upstream subscription is in place, so the
                        // reply can reach this stream.
                        orderNetwork.sendGetMyPreOrders()
                    }
            OrderListCategory.CategoryMyQueue ->
                orderNetwork.observeMyQueueOrders()
                    .doOnSubscribe {
                        orderNetwork.sendGetMyQueueOrders()
                    }
        }

        // switchMap disposes the previous join whenever a new order list arrives and rebuilds it
        // with that list's ids. Orders with tariffs 3, null, 3 and 5 give tariffIds [3, 5].
        return ordersNetwork.switchMap { orders ->
            val tariffIds = orders.filter { it.tariffId != null }.map { checkNotNull(it.tariffId) }.distinct()

            // Each order can carry several attribute ids; entries failing hasAttributeId are
            // dropped before conversion, and duplicates across orders are removed.
            val attributeIds = orders
                .asSequence()
                .map { it.getAttributeIds() }
                .flatten()
                .filter { it.hasAttributeId() }
                .map { it.toAttributeId() }
                .distinct()
                .toList()

            val tariffsDataSource = tariffDao.observeTariffs(tariffIds)
            val marketTariffsDataSource = marketTariffDao.observeMarketTariffs()
            val orderMarketsDataSource = orderMarketDao.observeOrderMarkets()
            val attributesDataSource = attributeDao.observeAttributes(attributeIds)

            // Only the parking category has parking data; the others get an empty value
            val parkingDataSource =
                if (orderCategory is OrderListCategory.CategoryParking) {
                    parkingNetwork.observeParking(orderCategory.parkingId)
                } else {
                    // combineLatest emits only after every source has emitted once, so this single
                    // empty value stands in for parking. After it completes, combineLatest keeps
                    // using that last value.
                    Observable.fromCallable { Optional.empty() }
                }

            val currentOrderDataSource = currentOrderDao.observeCurrentOrder(userId)
            val zonesDataSource = zoneDao.observeZones()
            val orderSettingsDataSource = orderSettingsDao.observeOrderSettings(userId)
            val localeSettingsSource = localeSettingsDao.observeLocaleSettings()

            // Nothing is emitted until all nine sources have produced a value. After that, any
            // change in one source maps the same order list again with the other sources' latest
            // values. The server time delta is read anew at each emission.
            Observable.combineLatest(
                tariffsDataSource,
                marketTariffsDataSource,
                orderMarketsDataSource,
                attributesDataSource,
                parkingDataSource,
                currentOrderDataSource,
                zonesDataSource,
                orderSettingsDataSource,
                localeSettingsSource
            ) { tariffs, marketTariffs, orderMarkets, attributes, parking, currentOrder, zones, orderSettings, localeSettings ->
                orders.toOrderListOrders(
                    orderCategory,
                    tariffs,
                    marketTariffs,
                    orderMarkets,
                    attributes,
                    parking,
                    currentOrder,
                    zones,
                    orderSettings,
                    localeSettings,
                    localeSource,
                    appPreference.serverTimeDelta
                )
            }
        }
    }

    override fun observeDelayedAcceptOrders(
        orderCategory: OrderListCategory
    ): Observable<List<OrderListDelayedAcceptOrder>> {
        // Only the free and parking categories are handled. Any other category throws while the
        // stream is being built, before an Observable is returned to the caller.
        val ordersNetwork = when (orderCategory) {
            OrderListCategory.CategoryFree ->
                orderNetwork.observeFreeOrders()
            is OrderListCategory.CategoryParking ->
                orderNetwork.observeParkingOrders(orderCategory.parkingId)
            else -> throw IllegalStateException("Not supported order category for delayed accept")
        }

        // Unlike observeOrders, this maps the raw list directly and joins no local data.
        return ordersNetwork.map { orders -> orders.toDelayedAcceptOrders() }
    }

    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        // Each stored settings emission is converted to the domain type.
        return localeSettingsDao.observeLocaleSettings()
            .map { settings -> settings.toLocaleSettings() }
    }

    override fun observeOrdersInQueueCount(): Observable<Int> {
        // Counts the orders in the my-queue feed. It sends no request of its own on subscribe, so
        // it only changes when that feed emits.
        return orderNetwork.observeMyQueueOrders()
            .map { orders -> orders.toQueueCount() }
    }

    /**
     * These methods send only the subscription request; the order lists themselves arrive through
     * the observe streams.
     */
    override fun subscribeFreeOrders() {
        orderNetwork.sendSubscribeFreeOrders()
    }

    override fun subscribeFreePreOrders() {
        orderNetwork.sendSubscribeFreePreOrders()
    }

    override fun subscribeParkingOrders(parkingId: Int) {
        orderNetwork.sendSubscribeParkingOrders(parkingId)
    }

    /**
     * Each unsubscribe mirrors the matching subscribe; the parking variant needs the same
     * parkingId that was subscribed.
     */
    override fun unsubscribeFreeOrders() {
        orderNetwork.sendUnSubscribeFreeOrders()
    }

    override fun unsubscribeFreePreOrders() {
        orderNetwork.sendUnSubscribeFreePreOrders()
    }

    override fun unsubscribeParkingOrders(parkingId: Int) {
        orderNetwork.sendUnSubscribeParkingOrders(parkingId)
    }

    /**
     * minutes and isUsedDelayAccept are passed through unchanged; the returned Completable does
     * whatever OrderNetworkSource defines.
     */
    override fun acceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable =
        orderNetworkSource.acceptOrder(orderId, minutes, isUsedDelayAccept)

    override fun inQueueOrder(orderId: Int): Completable =
        orderNetworkSource.inQueueOrder(orderId)

    /**
     * inQueueOrder and this confirm call are separate requests for the same orderId.
     */
    override fun inQueueOrderConfirm(orderId: Int): Completable =
        orderNetworkSource.inQueueOrderConfirm(orderId)

    override fun getPreOrder(orderId: Int): Completable =
        orderNetworkSource.getPreOrder(orderId)

    /**
     * getPreOrder and this confirm call are likewise separate requests for the same orderId.
     */
    override fun getPreOrderConfirm(orderId: Int): Completable =
        orderNetworkSource.getPreOrderConfirm(orderId)

}

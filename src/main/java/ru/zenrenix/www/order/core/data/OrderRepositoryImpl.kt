/*
 * Streams the orders the driver holds, for the order screens. The current order is read from the
 * database and joined with its stored market. An order from a list comes from the network source
 * and is joined with its market, the parking's orders, the order settings and the locale settings;
 * these give the hanging flag and the time to the start address. The delayed accept is found in
 * the raw free or parking lists. Each stream emits again whenever one of its sources changes.
 */
package ru.zenrenix.www.order.core.data

import io.reactivex.Observable
import io.reactivex.functions.Function4
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.database.dao.order.OrderSettingsDao
import ru.zenrenix.www.core.data.database.dao.ordermarket.OrderMarketDao
import ru.zenrenix.www.core.data.database.entity.locale.LocaleSettingsEntity
import ru.zenrenix.www.core.data.database.entity.order.OrderSettingsEntity
import ru.zenrenix.www.core.data.database.entity.ordermarket.OrderMarketEntity
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.network.parking.ParkingNetwork
import ru.zenrenix.www.core.data.network.parking.ParkingResponse
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.core.domain.OrderMarket
import ru.zenrenix.www.order.core.domain.OrderMarketType
import ru.zenrenix.www.order.regularorder.domain.RegularOrder
import ru.zenrenix.www.order.regularorder.domain.RegularOrderDelayedAccept

/**
 * Orders the driver holds, shared by the order screens.
 */
interface OrderRepository {

    /** True while the driver has a current order. */
    fun observeIsCurrentOrderExist(): Observable<Boolean>

    /** The driver's current order as a regular order, empty while there is none. */
    fun observeCurrentRegularOrder(): Observable<Optional<RegularOrder>>

    /** An order of a list (not the current one), empty once it has left the list. */
    fun observeRegularOrder(orderId: Int, orderCategory: OrderCategory): Observable<Optional<RegularOrder>>

    /** The order's delayed accept, known for the free and parking lists only. */
    fun observeDelayedAcceptRegularOrder(orderId: Int, orderCategory: OrderCategory): Observable<Optional<RegularOrderDelayedAccept>>
}

/** An order of no market: the mappers take a market always. */
private val NO_ORDER_MARKET = OrderMarket(0, "", OrderMarketType.UNKNOWN, false)

/**
 * Returns NO_ORDER_MARKET when no stored market row is found, so the mappers never get null.
 */
private fun Optional<OrderMarketEntity>.toOrderMarketOrNone(): OrderMarket =
    map { it.toOrderMarket() }.orElse(NO_ORDER_MARKET)

/**
 * The user id is read from userSource each time a stream is built.
 */
class OrderRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val currentOrderDao: CurrentOrderDao,
    private val orderNetworkSource: OrderNetworkSource,
    private val orderNetwork: OrderNetwork,
    private val parkingNetwork: ParkingNetwork,
    private val orderMarketDao: OrderMarketDao,
    private val orderSettingsDao: OrderSettingsDao,
    private val localeSettingsDao: LocaleSettingsDao,
    private val appPreference: AppPreference
) : OrderRepository {

    // With distinctUntilChanged this emits only when the order appears or disappears, not on every
    // update of the stored row.
    override fun observeIsCurrentOrderExist(): Observable<Boolean> =
        currentOrderDao.observeCurrentOrder(userSource.user.id)
            .map { it.isPresent }
            .distinctUntilChanged()

    // A missing marketId is looked up as 0. switchMap drops the previous market subscription
    // whenever the current order emits again.
    override fun observeCurrentRegularOrder(): Observable<Optional<RegularOrder>> =
        currentOrderDao.observeCurrentOrder(userSource.user.id).switchMap { order ->
            if (!order.isPresent) Observable.just(Optional.empty())
            else orderMarketDao.observeOrderMarket(order.get().marketId ?: 0)
                .map { market -> Optional.of(order.get().toRegularOrder(market.toOrderMarketOrNone())) }
        }

    // CategoryCurrent throws IllegalStateException at call time, before any stream exists; the
    // current order is read through observeCurrentRegularOrder instead.
    override fun observeRegularOrder(orderId: Int, orderCategory: OrderCategory): Observable<Optional<RegularOrder>> =
        when (orderCategory) {
            OrderCategory.CategoryFree -> orderNetworkSource.observeFreeOrder(orderId)
            OrderCategory.CategoryFreePre -> orderNetworkSource.observeFreePreOrder(orderId)
            OrderCategory.CategoryMyQueue -> orderNetworkSource.observeMyQueueOrder(orderId)
            OrderCategory.CategoryMyPre -> orderNetworkSource.observeMyPreOrder(orderId)
            is OrderCategory.CategoryParking -> orderNetworkSource.observeParkingOrder(orderId, orderCategory.parkingId)
            OrderCategory.CategoryCurrent -> error("Not supported category for this method")
        }.switchMap { order ->
            if (!order.isPresent) return@switchMap Observable.just(Optional.empty<RegularOrder>())
            // The same response is used by every combined emission until the network source emits
            // a newer one.
            val response = order.get()
            // combineLatest waits until all four sources have emitted once, then emits on each
            // change. Outside a parking the parking source is a single empty value, so the hanging
            // flag is false.
            Observable.combineLatest(
                orderMarketDao.observeOrderMarket(response.marketId ?: 0),
                if (orderCategory is OrderCategory.CategoryParking) parkingNetwork.observeParking(orderCategory.parkingId)
                else Observable.just(Optional.empty()),
                orderSettingsDao.observeOrderSettings(userSource.user.id),
                localeSettingsDao.observeLocaleSettings(),
                Function4 { market: Optional<OrderMarketEntity>, parking: Optional<ParkingResponse>,
                            orderSettings: OrderSettingsEntity, localeSettings: LocaleSettingsEntity ->
                    // An order the driver can get at his parking is a hanging one.
                    val isHangingOrder = parking.map {
                        // Order ids are compared as Long because the parking list holds them that
                        // way. For example, order 15 listed in the parking with isCanGetOrder set
                        // makes the order hanging, and the same order with isCanGetOrder unset
                        // does not.
                        it.orders.any { parkingOrder -> parkingOrder.orderId == response.orderId.toLong() && parkingOrder.isCanGetOrder }
                    }.orElse(false)
                    // serverTimeDelta is read anew on each emission, so a changed delta takes
                    // effect on the next change of any source.
                    Optional.of(
                        response.toRegularOrder(
                            isHangingOrder,
                            market.toOrderMarketOrNone(),
                            calcTimeToStartAddress(
                                response.timeToStartAddress, response.distanceToStartAddress, orderSettings, localeSettings,
                                appPreference.serverTimeDelta
                            )
                        )
                    )
                }
            )
        }

    // The order is looked up by id in the raw list of its category each time that list emits. It
    // is empty once the order leaves the list.
    override fun observeDelayedAcceptRegularOrder(
        orderId: Int,
        orderCategory: OrderCategory
    ): Observable<Optional<RegularOrderDelayedAccept>> =
        when (orderCategory) {
            // Only the free and parking lists are searched. Any other category emits a single
            // empty list, so the stream gives one empty value and completes.
            OrderCategory.CategoryFree -> orderNetwork.observeFreeOrders()
            is OrderCategory.CategoryParking -> orderNetwork.observeParkingOrders(orderCategory.parkingId)
            else -> Observable.just(emptyList<OrderResponse>())
        }.map { orders ->
            Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }?.toRegularOrderDelayedAccept())
        }
}

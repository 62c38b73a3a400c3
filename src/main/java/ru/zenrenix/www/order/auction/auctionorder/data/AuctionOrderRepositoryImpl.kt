/*
 * Maps the server's auction messages from AuctionNetwork into per-order streams for the auction
 * screen and its waiting sheet: each stream filters messages by order id, and statuses and second
 * counts come from the message fields. Costs come from those messages for incoming auctions and
 * from the free or parking list for the other categories. subscribeOrders records the category and
 * sends the matching list subscription; observeFreeOrders and unsubscribeOrders follow the last
 * recorded one. Offers saved by saveDriverOrderCost are read back by getDriverSum.
 */
package ru.zenrenix.www.order.auction.auctionorder.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.time.Duration
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.locale.LocaleSettingsDao
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderInfoResponse
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.network.order.OrderResponse
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderCategory
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderInfo
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionSettings
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingInfo
import ru.zenrenix.www.order.core.data.OrderNetworkSource
import ru.zenrenix.www.order.core.data.orderlist.toOrderListOrder
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/** Whole seconds from one server time to another; 0 while either is unset or the end has passed. */
private fun secondsBetween(from: LocalDateTime, to: LocalDateTime): Long =
    if (from == LocalDateTime.MIN || to == LocalDateTime.MIN) 0L
    else Duration.between(from, to).seconds.coerceAtLeast(0L)

/** The status the server gave this order, UNKNOWN while its last status is about another order. */
private fun AuctionOrderInfoResponse.statusOf(orderId: Int): AuctionOrderStatus =
    if (lastOrderId == orderId) lastOrderStatus else AuctionOrderStatus.UNKNOWN

/**
 * True when the message names the order as its current order or as the order of its last status;
 * for example, orderId 5 with lastOrderId 9 passes for 5 and for 9.
 */
private fun AuctionOrderInfoResponse.isAbout(orderId: Int): Boolean =
    this.orderId == orderId || lastOrderId == orderId

/**
 * The auction order and its waiting sheet over the server's auction messages and the order lists.
 * The driver's offered costs are kept for the app's lifetime, by order.
 */
class AuctionOrderRepositoryImpl @Inject constructor(
    private val schedulers: RxSchedulers,
    private val userSource: UserSource,
    private val auctionNetwork: AuctionNetwork,
    private val orderNetwork: OrderNetwork,
    private val orderNetworkSource: OrderNetworkSource,
    private val currentOrderDao: CurrentOrderDao,
    private val localeSettingsDao: LocaleSettingsDao
) : AuctionOrderRepository {

    /**
     * Set by subscribeOrders and read by observeFreeOrders and unsubscribeOrders; until the first
     * subscribeOrders it is CategoryAuction, which sends no list subscription.
     */
    private var subscribedCategory: AuctionOrderCategory = AuctionOrderCategory.CategoryAuction

    /** The server sends no cost limits, so the driver's offer is bounded by nothing but zero. */
    override fun observeAuctionSettings(): Observable<AuctionSettings> = Observable.just(AuctionSettings())

    /** Delivered on the main thread: the waiting sheet's model updates its state from it directly. */
    override fun observeCurrentOrder(): Observable<Optional<Int>> =
        currentOrderDao.observeCurrentOrder(userSource.user.id).map { order -> order.map { it.remoteId } }
            .observeOn(schedulers.main())

    /**
     * driverTimeout is the driver's offer window in whole seconds: an offer at 12:00:00 that
     * expires at 12:00:45 gives 45. The two assignment flags use the last status only when that
     * status is about this order.
     */
    override fun observeAuctionOrderInfo(orderId: Int): Observable<AuctionOrderInfo> =
        auctionNetwork.observeAuctionOrderInfo()
            .filter { it.isAbout(orderId) }
            .map { info ->
                AuctionOrderInfo(
                    driverAssignedToOrder = info.statusOf(orderId) == AuctionOrderStatus.DRIVER_ASSIGNED,
                    driverIsTrading = info.currentDriverAccepted,
                    orderId = info.orderId,
                    orderCost = info.orderCost,
                    driverTimeout = secondsBetween(info.currentDriverOfferTime, info.currentDriverExpireTime),
                    clientOrderCost = info.lastCost,
                    wasAssignedToDriver = info.statusOf(orderId).isAssignedOnOrder
                )
            }

    /**
     * The category is read when this method is called, not on subscription. A parking category
     * reads the parking list, CategoryFree and CategoryAuction both read the free list, and an
     * empty Optional passes through unchanged.
     */
    override fun observeFreeOrders(orderId: Int): Observable<Optional<OrderListOrder>> =
        when (val category = subscribedCategory) {
            is AuctionOrderCategory.CategoryParking -> orderNetworkSource.observeParkingOrder(orderId, category.parkingId)
            else -> orderNetworkSource.observeFreeOrder(orderId)
        }.map { order -> order.map { it.toListOrder() } }

    /**
     * Reads the stored refused id on each subscription, emits it once and completes.
     */
    override fun observeRefusedOrderId(): Observable<Int> = Observable.fromCallable { auctionNetwork.getRefusedOrderId() }

    /**
     * Takes the first matching value; firstOrError fails if the source completes before one
     * arrives.
     */
    override fun getClientSum(orderId: Int, orderCategory: AuctionOrderCategory): Single<Float> =
        when (orderCategory) {
            // The cost comes from the first auction message about this order that the stream
            // delivers.
            AuctionOrderCategory.CategoryAuction ->
                auctionNetwork.observeAuctionOrderInfo().filter { it.orderId == orderId }.map { it.orderCost }
            // A list order that is absent gives 0, not an error.
            AuctionOrderCategory.CategoryFree ->
                orderNetworkSource.observeFreeOrder(orderId).map { order -> order.map { it.sum }.orElse(0f) }
            is AuctionOrderCategory.CategoryParking ->
                orderNetworkSource.observeParkingOrder(orderId, orderCategory.parkingId).map { order -> order.map { it.sum }.orElse(0f) }
        }.firstOrError()

    /** The cost the driver offered last for this order, else the client's cost. */
    override fun getDriverSum(orderId: Int, orderCategory: AuctionOrderCategory): Single<Float> =
        driverCosts[orderId]?.let { Single.just(it) } ?: getClientSum(orderId, orderCategory)

    /**
     * Zero costs are skipped and repeats dropped: messages with 300, 300, 0 and 350 emit 300, then
     * 350.
     */
    override fun observeChangedSumOrder(orderId: Int): Observable<Float> =
        auctionNetwork.observeAuctionOrderInfo()
            .filter { it.orderId == orderId && it.orderCost > 0f }
            .map { it.orderCost }
            .distinctUntilChanged()

    /**
     * Messages about other orders are dropped. For this order the value is true only on
     * DRIVER_TIMEOUT_IS_OVER, so UNKNOWN, used when the last status is about another order, counts
     * as false.
     */
    override fun observeOrderDriverTimeExpired(orderId: Int): Observable<Boolean> =
        auctionNetwork.observeAuctionOrderInfo()
            .filter { it.isAbout(orderId) }
            .map { it.statusOf(orderId) == AuctionOrderStatus.DRIVER_TIMEOUT_IS_OVER }
            .distinctUntilChanged()

    /**
     * Unlike the other filters, this one matches only lastOrderId, because the status belongs to
     * that order.
     */
    override fun observeAuctionOrderStatus(orderId: Int): Observable<AuctionOrderStatus> =
        auctionNetwork.observeAuctionOrderInfo()
            .filter { it.lastOrderId == orderId }
            .map { it.lastOrderStatus }
            .distinctUntilChanged()

    override fun refuseOrder(orderId: Int) {
        // The id is stored before the refusal goes out; observeRefusedOrderId reads it back
        // through getRefusedOrderId.
        auctionNetwork.saveRefusedOrderId(orderId)
        auctionNetwork.sendRefuseAuctionOrder(orderId)
    }

    /**
     * Sends the offer only; saveDriverOrderCost keeps the cost locally in a separate call.
     */
    override fun sendConfirmOrder(orderId: Int, cost: Float) = auctionNetwork.sendConfirmAuctionOrder(orderId, cost)

    /**
     * fromAction defers the write, so nothing is stored until the Completable is subscribed; a new
     * offer for the same order replaces the old one.
     */
    override fun saveDriverOrderCost(orderId: Int, cost: Float): Completable =
        Completable.fromAction { driverCosts[orderId] = cost }

    override fun subscribeOrders(orderCategory: AuctionOrderCategory) {
        // Recorded first, so a later observeFreeOrders or unsubscribeOrders follows this category.
        subscribedCategory = orderCategory
        when (orderCategory) {
            AuctionOrderCategory.CategoryFree -> orderNetwork.sendSubscribeFreeOrders()
            is AuctionOrderCategory.CategoryParking -> orderNetwork.sendSubscribeParkingOrders(orderCategory.parkingId)
            // Incoming auctions are read from the auction messages, so no list subscription is
            // sent.
            AuctionOrderCategory.CategoryAuction -> Unit
        }
    }

    override fun unsubscribeOrders() {
        // Unsubscribes from whichever list the last subscribeOrders chose; the field keeps its
        // value afterwards.
        when (val category = subscribedCategory) {
            AuctionOrderCategory.CategoryFree -> orderNetwork.sendUnSubscribeFreeOrders()
            is AuctionOrderCategory.CategoryParking -> orderNetwork.sendUnSubscribeParkingOrders(category.parkingId)
            AuctionOrderCategory.CategoryAuction -> Unit
        }
    }

    /**
     * Converts each stored locale row to the domain type through toLocaleSettings.
     */
    override fun observeLocaleSettings(): Observable<LocaleSettings> =
        localeSettingsDao.observeLocaleSettings().map { it.toLocaleSettings() }

    /** The client's answer window: its whole length and what is left of it now. */
    override fun observeAuctionWaitingInfo(orderId: Int): Observable<AuctionWaitingInfo> =
        auctionNetwork.observeAuctionOrderInfo()
            .filter { it.isAbout(orderId) }
            .map { info ->
                AuctionWaitingInfo(
                    orderCost = info.orderCost,
                    timeout = secondsBetween(info.currentClientOfferTime, info.currentClientExpireTime),
                    currentTimeout = secondsBetween(LocalDateTime.now(), info.currentClientExpireTime),
                    driverIsTrading = info.currentDriverAccepted,
                    orderStatus = info.statusOf(orderId)
                )
            }

    /**
     * Keeps only confirm answers for this order and passes their Optional result on unchanged.
     */
    override fun observeAuctionOrderConfirmResult(orderId: Int): Observable<Optional<AuctionOrderConfirmResult>> =
        auctionNetwork.observeAuctionOrderConfirm()
            .filter { it.orderId == orderId }
            .map { it.confirmResult }

    /**
     * Forwards the auction network's connection state as it is.
     */
    override fun observeTMConnect(): Observable<Boolean> = auctionNetwork.observeNetworkConnect()

    /**
     * Builds a list order from a server order. Here only isPreOrder and timeToStartAddress come
     * from the response; the other list-only fields get false, empty or null.
     */
    private fun OrderResponse.toListOrder(): OrderListOrder =
        toOrderListOrder(
            isFavouriteOrder = false,
            isPreOrder = isPreOrder,
            tariffName = "",
            marketTariffName = "",
            orderMarket = null,
            startAddressZoneName = "",
            finishAddressZoneName = "",
            timeToStartAddress = timeToStartAddress,
            orderListOrderAttributes = emptyList()
        )

    private companion object {
        // Kept in the companion, so offers outlive each repository instance; ConcurrentHashMap
        // allows reads and writes from different threads.
        val driverCosts = ConcurrentHashMap<Int, Float>()
    }
}

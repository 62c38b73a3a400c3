/*
 * Holds the driver-side order state, meaning the parking, free, pre-order and queue lists and the
 * current order, and publishes it through NetworkSubjects and Rx subjects. The receive methods
 * decode binary packets with a running offset and apply each record through updateParkingOrder or
 * updateCurrentOrder, choosing by state.orderChangeType, which the last list, incoming-order or
 * changed-order packet set. List packets and receiveOrderLastInfo decide when the accumulated list
 * or current order is published. Send methods that wait for a reply send on subscription, complete
 * on the first matching result pushed by a receive method and fail after ACTION_TIME_OUT seconds.
 * All mutable order data lives in one immutable OrderNetworkState held in a volatile field and
 * replaced by copy on each change.
 */
package ru.zenrenix.www.core.data.network.order

import java.util.Optional
import android.util.SparseArray
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork
import io.reactivex.Completable
import ru.zenrenix.www.core.data.network.NetworkHolder
import java.util.concurrent.TimeUnit
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Utils
import ru.zenrenix.www.utils.Logger
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.utils.Utils.ByteaToFloat
import ru.zenrenix.www.utils.Utils.ByteaToInt
import ru.zenrenix.www.utils.Utils.ByteaToShort
import ru.zenrenix.www.utils.Utils.ByteaToString
import ru.zenrenix.www.core.presentation.extensions.epochSecondToLocalDateTime
import ru.zenrenix.www.utils.Utils.unixTime2Date
import ru.zenrenix.www.Core
import ru.zenrenix.www.core.domain.map.RoutePoint
import ru.zenrenix.www.core.presentation.extensions.replace
import kotlin.jvm.internal.Ref
import ru.zenrenix.www.ServerSettings
import ru.zenrenix.www.core.domain.map.RoutePointType
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.utils.Utils.ByteaToDouble

/**
 * Seconds a request Completable waits for its result before failing with a timeout.
 */
private const val ACTION_TIME_OUT = 15L
private const val FREE_ORDERS = -1
private const val FREE_PRE_ORDERS = -2
private const val MY_PRE_ORDERS = -3
private const val MY_QUEUE_ORDERS = -4
/**
 * Parking id whose publishOrders branch handles the reply to sendGetOrdersById; that branch
 * consumes the id map the request stored in state.
 */
private const val FREE_ORDERS_BY_ID = -5
/**
 * State codes sent with sendSetStateForPartCombinedOrder for a single part of a combined order.
 */
private const val COMBINE_ORDER_AT_PLACE = 0
private const val COMBINE_ORDER_CLIENT_NOT_OUT = 1
private const val COMBINE_ORDER_CLIENT_INSIDE = 2
private const val COMBINE_ORDER_FINISH_SUCCESS = 3

/**
 * Wraps the first order with the given id, or gives an empty Optional when none matches.
 */
private fun List<OrderResponse>.toOptionalOrderResponse(orderId: Int): Optional<OrderResponse> =
    this.firstOrNull { it.orderId == orderId }.run {
        this?.let { Optional.of(it) } ?: Optional.empty()
    }

/**
 * Handlers that parse incoming order info packets and apply each decoded change to parking or
 * current orders.
 */
// Handlers for incoming order info packets 20 to 32, which decode each record
// and apply it to either the parking orders or the current order.
class OrderNetworkImpl @Inject constructor(
    private val network: Network,
    private val paymentQrCodeNetwork: PaymentQrCodeNetwork,
    private val auctionNetwork: AuctionNetwork
) : BaseNetwork(), OrderNetwork {

    /**
     * Negative pseudo parking ids that name whole order lists; real parkings have positive ids,
     * and publishOrders ignores any other id that is not positive.
     */
    private companion object {
        const val FREE_ORDERS_PARKING_ID = -1
        const val FREE_PRE_ORDERS_PARKING_ID = -2
        const val MY_PRE_ORDERS_PARKING_ID = -3
        const val MY_QUEUE_ORDERS_PARKING_ID = -4
    }

    /**
     * Orders per parking id. publishOrders and receiveIncomingOrder put into the current
     * SparseArray instance and emit that same instance again, so an emission a subscriber holds
     * also reflects later changes.
     */
    private val parkingOrdersSubject = NetworkSubject<SparseArray<List<OrderResponse>>>(SparseArray())
    /**
     * Free orders as last published by publishOrders; receiveIncomingOrder removes the order that
     * becomes current.
     */
    private val freeOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val freePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    /**
     * Combined free and free pre-order list, merged by fillFreeOrderList in publishOrders.
     */
    private val freeAndFreePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myPreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myQueueOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    /**
     * Null when there is no current order; publishCurrentOrder decides between the order and null.
     */
    private val currentOrderSubject = NetworkSubject<OrderResponse>()
    private val driverOrderIdsSubject = NetworkSubject<Set<Int>>(emptySet())
    /**
     * Receives only orders whose id equals the one AuctionNetwork reports.
     */
    private val auctionOrderSubject = NetworkSubject<OrderResponse>()

    private val combinedOrderSubject = NetworkSubject(CombinedOrderCreation())

    /**
     * Per-order summaries from receiveParkingStates; the free list also carries the summaries of
     * every parking.
     */
    private val freeOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    private val freePreOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    private val freeAndFreePreOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    /**
     * Counts of my pre-orders and queue orders, set together with their lists in publishOrders.
     */
    private val myPreOrdersCountSubject = NetworkSubject(0)
    private val myQueueOrdersCountSubject = NetworkSubject(0)

    /**
     * Emits Unit for each receiveBorderOrderStartFinish call.
     */
    private val borderOrderStartFinish = NetworkSubject(Unit)

    /**
     * PublishSubjects keep no value, so a subscriber misses events sent before it subscribed.
     */
    private val tripCalcOrderStateSubject = PublishSubject.create<TripCalcOrderState>()
    private val waitingOrderStateSubject = PublishSubject.create<Int>()
    private val startWaitDateSubject = PublishSubject.create<LocalDateTime>()

    /**
     * The result subjects below are fed by the receive methods and consumed by the matching send
     * Completables.
     */
    private val acceptOrderResultSubject = PublishSubject.create<OrderAcceptResult>()
    /**
     * Ids of free and parking orders that arrived with driverSentOrderAcceptRequest set.
     * publishOrders adds to it, and a delayed sendAcceptOrder removes its own id before waiting.
     */
    private val acceptOrderDelayedResultSubject = BehaviorSubject.createDefault<Set<Int>>(emptySet())
    private val getPreOrderResultSubject = PublishSubject.create<OrderAcceptResult>()
    private val getPreOrderConfirmResultSubject = PublishSubject.create<Int>()
    private val inQueueOrderResultSubject = PublishSubject.create<Unit>()
    /**
     * Failures for sendInQueueOrder, kept apart from the success subject.
     */
    private val inQueueOrderFailSubject = PublishSubject.create<Throwable>()
    private val inQueueOrderConfirmResultSubject = PublishSubject.create<Int>()
    private val clientNotOutResultSubject = PublishSubject.create<Unit>()
    private val cancelPreOrderResultSubject = PublishSubject.create<Unit>()
    private val orderFinishedResultSubject = PublishSubject.create<OrderFinishedResult>()
    /**
     * Order id whose way points should be removed; 0 when the current order was removed without a
     * specific id.
     */
    private val deleteCurrentWayPointsSubject = PublishSubject.create<Int>()
    /**
     * Ids of new combined order parts, passed on without touching state.
     */
    private val newPartOfCombineOrderSubject = PublishSubject.create<Int>()

    /**
     * Replaced as a whole by copy on every change; the volatile field makes each new instance
     * visible to other threads.
     */
    @Volatile
    private var state = OrderNetworkState()

    override fun observeIsNetworkConnected(): Observable<Boolean> {
        return network.observeIsConnected()
    }

    /**
     * Emits an empty list for a parking that has no entry yet.
     */
    override fun observeParkingOrders(parkingId: Int): Observable<List<OrderResponse>> {
        return parkingOrdersSubject.observeValue()
            .map { parkingOrders -> parkingOrders.get(parkingId) ?: emptyList() }
    }

    override fun observeFreeOrders(): Observable<List<OrderResponse>> {
        return freeOrdersSubject.observeValue()
    }

    override fun observeFreePreOrders(): Observable<List<OrderResponse>> {
        return freePreOrdersSubject.observeValue()
    }

    /**
     * An empty set means no filtering; otherwise only orders with those ids pass.
     */
    override fun observeFreeAndFreePreOrders(orderIds: Set<Int>): Observable<List<OrderResponse>> {
        return if (orderIds.isEmpty()) freeAndFreePreOrdersSubject.observeValue() else freeAndFreePreOrdersSubject.observeValue().map { orders -> orders.filter { it.orderId in orderIds } }
    }

    override fun observeMyPreOrders(): Observable<List<OrderResponse>> {
        return myPreOrdersSubject.observeValue()
    }

    override fun observeMyQueueOrders(): Observable<List<OrderResponse>> {
        return myQueueOrdersSubject.observeValue()
    }

    override fun observeFreeOrdersInfo(): Observable<List<FreeOrderInfoResponse>> {
        return freeOrdersInfoSubject.observeValue()
    }

    override fun observeFreePreOrdersInfo(): Observable<List<FreeOrderInfoResponse>> {
        return freePreOrdersInfoSubject.observeValue()
    }

    override fun observeFreeAndFreePreOrdersInfo(): Observable<List<FreeOrderInfoResponse>> {
        return freeAndFreePreOrdersInfoSubject.observeValue()
    }

    /**
     * distinctUntilChanged drops repeats, so the same count arriving twice is emitted once.
     */
    override fun observeMyPreOrdersCount(): Observable<Int> {
        return myPreOrdersCountSubject.observeValue().distinctUntilChanged()
    }

    override fun observeMyQueueOrdersCount(): Observable<Int> {
        return myQueueOrdersCountSubject.observeValue().distinctUntilChanged()
    }

    override fun observeBorderOrderStartFinish(): Observable<Unit> {
        return borderOrderStartFinish.observeValue()
    }

    /**
     * The same subscribe request is used for real parkings and, with the negative pseudo ids, for
     * the free and free pre-order lists.
     */
    override fun sendSubscribeParkingOrders(parkingId: Int) {
        network.sendSubscribeOrdersReq(parkingId)
    }

    override fun sendSubscribeFreeOrders() {
        network.sendSubscribeOrdersReq(FREE_ORDERS_PARKING_ID)
    }

    override fun sendSubscribeFreePreOrders() {
        network.sendSubscribeOrdersReq(FREE_PRE_ORDERS_PARKING_ID)
    }

    override fun sendUnSubscribeParkingOrders(parkingId: Int) {
        network.sendUnSubscribeOrdersReq(parkingId)
    }

    override fun sendUnSubscribeFreeOrders() {
        network.sendUnSubscribeOrdersReq(FREE_ORDERS_PARKING_ID)
    }

    override fun sendUnSubscribeFreePreOrders() {
        network.sendUnSubscribeOrdersReq(FREE_PRE_ORDERS_PARKING_ID)
    }

    override fun sendGetParkingOrders(parkingId: Int) {
        network.sendParkingOrdersReq(parkingId)
    }

    override fun sendGetFreeOrders() {
        network.sendParkingOrdersReq(FREE_ORDERS_PARKING_ID)
    }

    override fun sendGetFreePreOrders() {
        network.sendParkingOrdersReq(FREE_PRE_ORDERS_PARKING_ID)
    }

    override fun sendGetMyPreOrders() {
        network.sendParkingOrdersReq(MY_PRE_ORDERS_PARKING_ID)
    }

    override fun sendGetMyQueueOrders() {
        network.sendParkingOrdersReq(MY_QUEUE_ORDERS_PARKING_ID)
    }

    /**
     * The map is kept in state until the reply is published in the FREE_ORDERS_BY_ID branch of
     * publishOrders, which uses it to decide which stored orders to replace and then clears it.
     * All ids go out in one flat request.
     */
    override fun sendGetOrdersById(parkOrders: Map<Int, Set<Int>>) {
        state = state.copy(getOrderById = parkOrders)

        network.sendRequestOrderById(parkOrders.values.flatten())
    }

    /**
     * Empty while the order is absent; distinctUntilChanged compares the Optionals by equals, so
     * an unchanged order is not emitted again.
     */
    override fun observeFreeOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freeOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeFreePreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freePreOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeMyPreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return myPreOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeMyQueueOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return myQueueOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }

    /**
     * Empty when either the parking or the order inside it is missing.
     */
    override fun observeParkingOrder(orderId: Int, parkingId: Int): Observable<Optional<OrderResponse>> {
        return parkingOrdersSubject
            .observeValue()
            .map { parkingOrders -> Optional.ofNullable(parkingOrders.get(parkingId)?.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }

    /**
     * The subject holds one auction order; an order with another id maps to an empty Optional.
     */
    override fun observeAuctionOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return auctionOrderSubject
            .observeOptional()
            .map { auctionOrder -> auctionOrder.filter { it.orderId == orderId } }
            .distinctUntilChanged()
    }

    /**
     * Reads the free order list, the same source as observeFreeOrder.
     */
    override fun observeAuctionFreeOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freeOrdersSubject.observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.orderId == orderId }) }
            .distinctUntilChanged()
    }


    /**
     * distinctUntilChanged compares holders by equals, so publishing an equal current order again
     * does not notify.
     */
    override fun observeCurrentOrder(): Observable<NetworkHolder<OrderResponse>> {
        return currentOrderSubject.observeNetworkHolder().distinctUntilChanged()
    }

    /**
     * distinctUntilChanged suppresses repeats of the same order id.
     */
    override fun observeStartWaitingState(): Observable<Int> {
        return waitingOrderStateSubject.distinctUntilChanged()
    }

    override fun observeStartWaitDate(): Observable<LocalDateTime> {
        return startWaitDateSubject.distinctUntilChanged()
    }

    override fun observeTripCalcOrderState(): Observable<TripCalcOrderState> {
        return tripCalcOrderStateSubject.hide()
    }

    /**
     * Returns a mutable copy; changes to it do not reach the subject.
     */
    override fun getDriverOrderIds(): MutableSet<Int> {
        return driverOrderIdsSubject.notNullValue.toMutableSet()
    }

    /**
     * Without delayed accept the first OrderAcceptResult is mapped by acceptOrderResultMapper;
     * with it the method waits on the delayed id set through acceptOrderDelayedFilter. Subscribing
     * runs the doOnSubscribe callbacks from the subject outward, so the id is removed before the
     * accept request is sent. take(1) ends on the first value that passes, and timeout fails the
     * Completable after ACTION_TIME_OUT seconds.
     */
    override fun sendAcceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable {
        return if (isUsedDelayAccept) {
            val filter: (Set<Int>) -> Boolean = acceptOrderDelayedFilter(orderId)
            acceptOrderDelayedResultSubject.doOnSubscribe {
                // Remove this order from the delayed results before waiting for the answer
                acceptOrderDelayedResultSubject.onNext(checkNotNull(acceptOrderDelayedResultSubject.value).minus(orderId))
            }
                .filter { filter(it) }
        } else {
            acceptOrderResultSubject.map(acceptOrderResultMapper())
        }.doOnSubscribe {
            network.sendAcceptOrder(orderId, minutes)
        }
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * With no current order nothing is sent, and the Completable fails by timeout after
     * ACTION_TIME_OUT seconds. The mapper runs on the first result only and decides success or
     * failure.
     */
    override fun sendAcceptCurrentOrder(minutes: Int): Completable {
        return acceptOrderResultSubject.doOnSubscribe {
            currentOrderSubject.value?.apply {
                network.sendConfirmIncomingOrder(orderId, minutes)
            }
        }.take(1)
            .map(acceptCurrentOrderResultMapper())
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * No id filter is applied, so the first pre-order result of any order reaches
     * getPreOrderResultMapper, which decides the outcome.
     */
    override fun sendGetPreOrder(orderId: Int): Completable {
        return getPreOrderResultSubject.doOnSubscribe {
            network.sendGetPreOrder(orderId)
        }
            .take(1)
            .map(getPreOrderResultMapper())
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * Waits for receiveOrderInfo20 to report an order in state 1 that getPreOrderConfirmFilter
     * accepts; other ids are skipped while the timeout keeps running.
     */
    override fun sendGetPreOrderConfirm(orderId: Int): Completable {
        val filter: (Int) -> Boolean = getPreOrderConfirmFilter(orderId)
        return getPreOrderConfirmResultSubject.doOnSubscribe {
            network.sendGetMyPreOrder(orderId)
        }
            .filter { filter(it) }
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * Merges a failure stream, which turns each pushed Throwable into an error, with the success
     * stream, so whichever arrives first ends the Completable. Only the success side sends the
     * request on subscribe.
     */
    override fun sendInQueueOrder(orderId: Int): Completable {
        return inQueueOrderFailSubject.flatMap { Observable.error<Unit>(it) }
            .mergeWith(inQueueOrderResultSubject.doOnSubscribe {
                network.sendGetOrderInQueue(orderId)
            })
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * Confirmed through the same state-1 signal of receiveOrderInfo20 as the pre-order confirm,
     * filtered by inQueueOrderConfirmFilter.
     */
    override fun sendInQueueOrderConfirm(orderId: Int): Completable {
        val filter: (Int) -> Boolean = inQueueOrderConfirmFilter(orderId)
        return inQueueOrderConfirmResultSubject.doOnSubscribe {
            network.sendConfirmOrderInQueue(orderId)
        }
            .filter { filter(it) }
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * fromAction sends only on subscription, again on every subscription, and completes as soon as
     * the send call returns, without awaiting a reply.
     */
    override fun sendMoveToAddress(orderId: Int): Completable {
        return Completable.fromAction {
            network.sendSetMovingToSourceAddressOrderState(orderId)
        }
    }

    /**
     * Two messages, the state and then its time, sent in this order.
     */
    override fun sendAtPlaceCurrentOrder(orderId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            network.sendAtPlace(orderId)
            network.sendAtPlaceStateTime(orderId, currentTime)
        }
    }

    override fun sendClientInsideCurrentOrder(orderId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            network.sendInside(orderId)
            network.sendClientInsideStateTime(orderId, currentTime)
        }
    }

    /**
     * Completes on the next receiveClientNotOutResult, with no order id check.
     */
    override fun sendClientNotOutCurrentOrder(orderId: Int): Completable {
        return clientNotOutResultSubject.doOnSubscribe {
            network.sendClientAbsent(orderId)
        }
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendFinishCurrentOrder(): Completable {
        return Completable.fromAction { }
    }

    /**
     * Nothing is sent without a current order. Completes on the first OrderFinishedResult, which
     * either receiveRemoveCurrentOrder or receiveOrderCancelledWithId pushes; the false flag marks
     * an ordinary order, while sendCancelPreOrder passes true.
     */
    override fun sendCancelCurrentOrder(refuseReasonId: Int, refuseReasonComment: String): Completable {
        return orderFinishedResultSubject.doOnSubscribe {
            currentOrderSubject.value?.apply {
                network.sendCancelOrder(false, orderId, refuseReasonId, refuseReasonComment)
            }
        }
            .take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * Same wait as sendCancelCurrentOrder but for an explicit order id, so it sends even without a
     * current order.
     */
    override fun sendCancelOrder(
        orderId: Int,
        refuseReasonId: Int,
        refuseReasonComment: String
    ): Completable {
        return orderFinishedResultSubject.doOnSubscribe {
            network.sendCancelOrder(false, orderId, refuseReasonId, refuseReasonComment)
        }.take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    /**
     * Sends with the pre-order flag set and completes on receiveCancelPreOrderResult instead of
     * the finished-order result.
     */
    override fun sendCancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable {
        return cancelPreOrderResultSubject.doOnSubscribe {
            network.sendCancelOrder(true, orderId, refuseReasonId, refuseReasonComment)
        }.take(1)
            .timeout(ACTION_TIME_OUT, TimeUnit.SECONDS)
            .ignoreElements()
    }

    override fun sendPhoneConnectClientAndDriver(orderId: Int) {
        network.sendConnectClientAndDriver(orderId)
    }

    /**
     * Applied only if the id matches the current order or no current order is set, then published.
     */
    override fun receiveCurrentOrderStatus(orderId: Int, state: OrderStateResponse) {
        updateCurrentOrder(orderId, CurrentOrderStatusMapper(state))
        publishCurrentOrder()
    }

    /**
     * The current order is cleared and published as null before the finished result goes out, so
     * observers of the result already see no current order; way points are deleted with id 0.
     */
    override fun receiveRemoveCurrentOrder(result: OrderFinishedResult) {
        removeCurrentOrder()
        publishCurrentOrder()
        deleteCurrentWayPointsSubject.onNext(0)
        orderFinishedResultSubject.onNext(result)
    }

    /**
     * Layout: 4-byte count, then 4-byte ids. Non-positive ids are dropped, so count 3 with ids 5,
     * 0, 7 gives {5, 7}. The new set replaces the previous one.
     */
    override fun receiveDriverOrderIds(inBuffer: ByteArray) {
        val countOfDriverOrderIds = Utils.ByteaToInt(inBuffer, 0)
        var offset = 4
        val driverOrderIds = mutableSetOf<Int>()
        for (i in 0 until countOfDriverOrderIds) {
            val driverOrderId = Utils.ByteaToInt(inBuffer,offset)
            offset += 4
            if (driverOrderId > 0){
                driverOrderIds.add(driverOrderId)
            }
        }
        driverOrderIdsSubject.onNext(driverOrderIds)
    }

    /**
     * Ignored unless the id is the current order; then handled like receiveRemoveCurrentOrder,
     * except that way points are deleted with that id.
     */
    override fun receiveOrderCancelledWithId(result: OrderFinishedResult, orderId: Int) {
        if (orderId == state.currentOrder.orderId) {
            removeCurrentOrder()
            publishCurrentOrder()
            deleteCurrentWayPointsSubject.onNext(orderId)
            orderFinishedResultSubject.onNext(result)
        }
    }

    /**
     * The buffer starts with a 4-byte order id. A match removes the whole current order and
     * reports ORDER_TERMINATED; otherwise, for a combined order, only the part with that id is
     * dropped from combineOrderParts and the order is republished.
     */
    override fun receiveRemoveCurrentOrder(inBuffer: ByteArray, result: OrderFinishedResult) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)

        if(state.currentOrder.orderId == orderId) {
            removeCurrentOrder()
            publishCurrentOrder()
            orderFinishedResultSubject.onNext(OrderFinishedResult.ORDER_TERMINATED)
        } else if (state.currentOrder.isCombineOrder){
            removeCurrentCombineOrderPart(orderId)
            publishCurrentOrder()
        }
    }

    /**
     * Applies to whatever current order is held, since no id is passed, and does not publish.
     */
    override fun receiveDriverTimeToStartAddress(inBuffer: ByteArray) {
        val timeToStart = Utils.ByteaToInt(inBuffer, 0).toLong()
        updateCurrentOrder(mapper = DriverTimeToStartAddressMapper(timeToStart))
    }

    override fun receiveAuctionOrder(order: OrderResponse) {
        if(auctionNetwork.getAuctionOrderId() == order.orderId) {
            auctionOrderSubject.onNext(order)
        }
    }

    /**
     * Chooses the list named by isUsedParkingOrderList: parkingOrderList from receiveParkingOrders
     * or subscribeOrderList from receiveSubscribeOrdersChanges. Orders with other ids stay as they
     * are, an unknown id changes nothing, and nothing is published here.
     */
    private fun updateParkingOrder(orderId: Int, mapper: (OrderResponse) -> OrderResponse) {
        state = when(state.isUsedParkingOrderList) {
            true -> state.copy(parkingOrderList = state.parkingOrderList.map { orderResponse ->
                if (orderResponse.orderId == orderId) mapper(orderResponse) else orderResponse
            })
            false -> state.copy(subscribeOrderList = state.subscribeOrderList.map { orderResponse ->
                if (orderResponse.orderId == orderId) mapper(orderResponse) else orderResponse
            })
        }
    }

    /**
     * The mapper runs when no id is given, when no current order is held (id 0), or when the ids
     * match. Example: with current order 17 a record for 42 is skipped; with current order 0 the
     * record for 42 is applied to the empty order.
     */
    private fun updateCurrentOrder(orderId: Int? = null, mapper: (OrderResponse) -> OrderResponse) {
        if (orderId == null || state.currentOrder.orderId == 0 || orderId == state.currentOrder.orderId) {
            state = state.copy(currentOrder = mapper(state.currentOrder))
        }
    }

    private fun removeCurrentOrder() {
        LogUtils.debug("publishCurrentOrder removeCurrentOrder orderId ==" + state.currentOrder.orderId)
        // Only resets state; callers publish afterwards.
        state = state.copy(currentOrder = OrderResponse())
    }

    private fun removeCurrentCombineOrderPart(orderId: Int) {
        state = state.copy(
            currentOrder = state.currentOrder.copy(
                combineOrderParts = state.currentOrder.combineOrderParts.filter { orderPartResponse ->
                    orderPartResponse.orderId != orderId
                }
            )
        )
    }

    private fun publishCurrentOrder() {
        // Ids of 0 or below count as no order and go out as null.
        if (state.currentOrder.orderId > 0){
            currentOrderSubject.onNext(state.currentOrder)
        } else {
            currentOrderSubject.onNext(null)
        }
    }

    /**
     * Publishes a decoded list by its parking id: negative pseudo ids name the free, free
     * pre-order, my pre-order and queue lists and the by-id reply, positive ids name parkings, and
     * any other id is ignored.
     */
    private fun publishOrders(parkingId: Int, orderList: List<OrderResponse>) {
        when (parkingId) {
            FREE_ORDERS_PARKING_ID -> {
                //Вход свободные заказы по одному
                val previousFreeOrderIds = freeOrdersSubject.notNullValue.map { it.orderId }
                freeOrdersSubject.onNext(orderList)
                var freeAndFreePreResultOrderList = freeAndFreePreOrdersSubject.notNullValue

                // Every incoming order id counts as changed, so an order with the same id replaces
                // the stored one and moves to the end of the combined list. Orders from the
                // previous free list that are not in the new one are dropped.
                val deletedOrderList = orderList.map { it.orderId }.toSet() + previousFreeOrderIds
                freeAndFreePreResultOrderList =
                    fillFreeOrderList(freeAndFreePreResultOrderList, orderList, deletedOrderList)
                freeAndFreePreOrdersSubject.onNext(freeAndFreePreResultOrderList)
                // Adds every combined order flagged driverSentOrderAcceptRequest to the delayed
                // accept set; the set only grows here.
                acceptOrderDelayedResultSubject.onNext(
                    checkNotNull(acceptOrderDelayedResultSubject.value).plus(
                        freeAndFreePreResultOrderList.filter { it.driverSentOrderAcceptRequest }
                            .map { it.orderId }
                    )
                )
            }
            FREE_PRE_ORDERS_PARKING_ID -> {
                //Вход свободные предзаказы по одному
                val previousFreePreOrderIds = freePreOrdersSubject.notNullValue.map { it.orderId }
                freePreOrdersSubject.onNext(orderList)
                var freeAndFreePreResultOrderList = freeAndFreePreOrdersSubject.notNullValue

                // Same merge as for free orders, keyed on the free pre-order ids; the delayed
                // accept set is not touched.
                val deletedOrderList = orderList.map { it.orderId }.toSet() + previousFreePreOrderIds
                freeAndFreePreResultOrderList =
                    fillFreeOrderList(freeAndFreePreResultOrderList, orderList, deletedOrderList)
                freeAndFreePreOrdersSubject.onNext(freeAndFreePreResultOrderList)
            }
            MY_PRE_ORDERS_PARKING_ID -> {
                //Вход в предзаказы
                myPreOrdersSubject.onNext(orderList)
                // Count published for observeMyPreOrdersCount, where repeats are dropped.
                myPreOrdersCountSubject.onNext(orderList.size)
            }
            MY_QUEUE_ORDERS_PARKING_ID -> {
                //Вход в очередь
                myQueueOrdersSubject.onNext(orderList)
                myQueueOrdersCountSubject.onNext(orderList.size)
            }
            FREE_ORDERS_BY_ID -> {
                //Вход в общий список заказов
                // Свободные заказы
                var freeResultOrderList = freeOrdersSubject.notNullValue

                // Ids requested under the free pseudo id or any real parking replace entries of
                // the free list. Example: a request {-1: {5}, 12: {8}, -2: {9}} answered with
                // orders 5, 8, 9 makes the free list drop old 5 and 8 and append new 5 and 8, the
                // free pre-order list drop and append 9, and parking 12 swap 8. A requested id
                // missing from the reply is only removed.
                val freeDeletedOrderIds = state.getOrderById
                    .filter { it.key == FREE_ORDERS_PARKING_ID || it.key > 0 }
                    .flatMap { it.value }
                    .toSet()

                freeResultOrderList = fillFreeOrderList(freeResultOrderList, orderList, freeDeletedOrderIds)
                freeOrdersSubject.onNext(freeResultOrderList)

                //Свободные предзаказы
                var freePreResultOrderList = freePreOrdersSubject.notNullValue
                val freePreDeletedOrderIds = state.getOrderById
                    .filter { it.key == FREE_PRE_ORDERS_PARKING_ID }
                    .flatMap { it.value }
                    .toSet()

                freePreResultOrderList = fillFreeOrderList(freePreResultOrderList, orderList, freePreDeletedOrderIds)
                freePreOrdersSubject.onNext(freePreResultOrderList)
                // The combined list is rebuilt as free followed by free pre-orders, unlike the
                // other branches, which merge into it.
                freeAndFreePreOrdersSubject.onNext(freeResultOrderList + freePreResultOrderList)

                var parkingResultOrdersArray = parkingOrdersSubject.notNullValue
                val parkingDeletedOrderIds = state.getOrderById.filter { it.key > 0 }
                // Only real parkings are touched, and orders are put into the same SparseArray
                // instance.
                parkingDeletedOrderIds.forEach { (parkingId, orderIds) ->
                    val existingOrders = (parkingResultOrdersArray[parkingId] ?: listOf())
                        .filterNot { orderIds.contains(it.orderId) }
                    val newOrders = orderList.filter { orderIds.contains(it.orderId) }

                    parkingResultOrdersArray.put(parkingId, existingOrders + newOrders)
                }
                parkingOrdersSubject.onNext(parkingResultOrdersArray)

                // Cleared so a later by-id reply is not read against stale request ids.
                state = state.copy(getOrderById = mapOf())
            }
            else -> {
                //Вход для стоянок и зон
                if (parkingId > 0) {
                    //Свободные заказы по стоянкам
                    var parkingResultOrdersArray = parkingOrdersSubject.notNullValue
                    // Replaces the whole list for that parking and adds its accept-requested ids
                    // to the delayed set.
                    parkingResultOrdersArray.put(parkingId, orderList)
                    acceptOrderDelayedResultSubject.onNext(
                        checkNotNull(acceptOrderDelayedResultSubject.value).plus(
                            orderList.filter { it.driverSentOrderAcceptRequest }.map { it.orderId }
                        )
                    )
                    parkingOrdersSubject.onNext(parkingResultOrdersArray)
                }
            }
        }
    }

    /**
     * Keeps previous orders whose id is not in orderIds and appends new orders whose id is in it.
     * Example: previous 1, 2, 3, new 2, 4 and ids {2, 3, 4} give 1, 2, 4; 3 is dropped because it
     * is in the set but absent from the new list, and new orders outside the set are ignored.
     */
    private fun fillFreeOrderList(previousOrderList: List<OrderResponse>, newOrderList: List<OrderResponse>, orderIds: Set<Int>): List<OrderResponse> {
        val existingExceptDeleted = previousOrderList
            .filterNot { orderIds.contains(it.orderId) }

        val newOrders = newOrderList.filter { orderIds.contains(it.orderId) }

        return existingExceptDeleted + newOrders
    }

    /**
     * Emits only creations passing CombinedOrderCreationFilter, and not the same creation twice in
     * a row.
     */
    override fun observeCombinedOrderCreation(): Observable<CombinedOrderCreation> {
        return combinedOrderSubject.observeValue()
            .filter(CombinedOrderCreationFilter)
            .distinctUntilChanged()
    }

    override fun observeNewPartOfCombinedOrder(): Observable<Int> {
        return newPartOfCombineOrderSubject
    }

    /**
     * Logged and forwarded to observeNewPartOfCombinedOrder subscribers; state is not changed.
     */
    override fun receiveNewPartOfCombinedOrder(orderId: Int) {
        LogUtils.debug("receiveNewPartOfCombinedOrder $orderId")
        newPartOfCombineOrderSubject.onNext(orderId)
    }

    /**
     * The part state is sent before its time, as in sendAtPlaceCurrentOrder.
     */
    override fun sendOrderPartAtPlace(orderPartId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, COMBINE_ORDER_AT_PLACE)
            network.sendAtPlaceStateTime(orderPartId, currentTime)
        }
    }

    override fun sendOrderPartClientNotOut(orderPartId: Int): Completable {
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, COMBINE_ORDER_CLIENT_NOT_OUT)
        }
    }
    override fun sendOrderPartClientInside(orderPartId: Int, currentTime: Long): Completable {
        return Completable.fromAction {
            network.sendSetStateForPartCombinedOrder(orderPartId, COMBINE_ORDER_CLIENT_INSIDE)
            network.sendClientInsideStateTime(orderPartId, currentTime)
        }
    }

    override fun sendOrderPartFinish(orderPartId: Int): Completable {
        return Completable.fromAction { network.sendSetStateForPartCombinedOrder(orderPartId, COMBINE_ORDER_FINISH_SUCCESS) }
    }

    override fun sendCurrentWayPoint(orderId: Int, pointId: Int) {
        network.sendCurrentWayPoint(orderId, pointId)
    }

    override fun observeAcceptFreeOrderResult(): Observable<OrderAcceptResult> {
        return acceptOrderResultSubject.hide()
    }

    override fun observeGetFreePreOrderResult(): Observable<OrderAcceptResult> {
        return getPreOrderResultSubject.hide()
    }

    override fun observeCancelPreOrderResult(): Observable<Unit> {
        return cancelPreOrderResultSubject.hide()
    }

    override fun observeOrderFinishedResult(): Observable<OrderFinishedResult> {
        return orderFinishedResultSubject.hide()
    }

    /**
     * hide keeps subscribers from casting back to the subject and pushing values.
     */
    override fun observeDeleteCurrentWayPoints(): Observable<Int> {
        return deleteCurrentWayPointsSubject.hide()
    }

    override fun receiveAcceptOrderResult(result: OrderAcceptResult) {
        acceptOrderResultSubject.onNext(result)
    }

    override fun receiveGetPreOrderResult(result: OrderAcceptResult) {
        getPreOrderResultSubject.onNext(result)
    }

    override fun receiveInQueueOrderResult(isSuccess: Boolean) {
        if (isSuccess) {
            inQueueOrderResultSubject.onNext(Unit)
        } else {
            // A failure goes out on its own subject, so results sent after it are still delivered.
            inQueueOrderFailSubject.onNext(Throwable("Add order to queue fail"))
        }
    }

    override fun receiveClientNotOutResult() {
        clientNotOutResultSubject.onNext(Unit)
    }

    override fun receiveCancelPreOrderResult() {
        cancelPreOrderResultSubject.onNext(Unit)
    }

    /**
     * The wait start is the device's current time, not a time from the packet, and
     * startWaitDateSubject gets it for any id. The waiting state goes out only for the current
     * order while its status is below CLIENT_INSIDE, and the start date is written into the
     * current order only once, while it is still LocalDateTime.MIN.
     */
    override fun receiveWaitingOrderResult(inBuffer: ByteArray) {
        val orderId = Utils.ByteaToInt(inBuffer, 0)
        val startDate = LocalDateTime.now()
        startWaitDateSubject.onNext(startDate)

        if (state.currentOrder.orderId == orderId && state.currentOrder.status < OrderStateResponse.CLIENT_INSIDE) {
            waitingOrderStateSubject.onNext(orderId)
        }

        Logger.info("receiveWaitingOrderResult ${Utils.ByteaToInt(inBuffer, 0)}, $startDate")
        if (state.currentOrder.startWaitDate.isEqual(LocalDateTime.MIN)
            && state.currentOrder.orderId == orderId
        ) {
            updateCurrentOrder(orderId, WaitingOrderResultMapper(startDate))
            publishCurrentOrder()
        }
    }

    /**
     * Layout: 4-byte parking count; per parking a 4-byte id, 4-byte group and 4-byte order count,
     * then 5 bytes per order (4-byte id, 1 restaurant byte). A parking with 2 orders takes 12 + 10
     * = 22 bytes. Parkings absent from the packet keep their earlier summaries in parkOrdersInfo.
     */
    override fun receiveParkingStates(inBuffer: ByteArray) {
        var offset = 0
        val count = Utils.ByteaToInt(inBuffer, offset)
        offset += 4
        repeat(count) {
            val parkingId = Utils.ByteaToInt(inBuffer, offset)
            val groupId = Utils.ByteaToInt(inBuffer, offset + 4)
            val orderCount = Utils.ByteaToInt(inBuffer, offset + 8)
            offset += 12
            val orderInfoList = mutableListOf<FreeOrderInfoResponse>()

            repeat(orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, offset)
                val isRestaurantOrder = inBuffer[offset + 4].toInt() == 1
                offset += 5
                orderInfoList.add(FreeOrderInfoResponse(orderId, isRestaurantOrder, parkingId, groupId))
            }

            // -1 marks the free orders, -2 the free pre-orders, anything else is a parking
            when (parkingId) {
                FREE_ORDERS_PARKING_ID -> {
                    state = state.copy(freeOrdersInfo = orderInfoList)
                }
                FREE_PRE_ORDERS_PARKING_ID -> {
                    state = state.copy(freePreOrdersInfo = orderInfoList)
                }
                else -> {
                    val newParkingOrdersInfo = state.parkOrdersInfo.toMutableMap()
                    newParkingOrdersInfo[parkingId] = orderInfoList
                    state = state.copy(parkOrdersInfo = newParkingOrdersInfo)
                }
            }
        }

        // The free summary list includes every parking's summaries; the combined one appends the
        // free pre-orders after them.
        val allParkOrdersInfo = state.parkOrdersInfo.values.flatten()
        freeOrdersInfoSubject.onNext(state.freeOrdersInfo + allParkOrdersInfo)
        freePreOrdersInfoSubject.onNext(state.freePreOrdersInfo)
        freeAndFreePreOrdersInfoSubject.onNext(state.freeOrdersInfo + allParkOrdersInfo + state.freePreOrdersInfo)
    }

    /**
     * Layout: 4-byte parking id, 1 reset byte, 4-byte record count, then 5-byte records of order
     * id and change code. Later info packets are applied to the subscribe list from here on.
     */
    override fun receiveSubscribeOrdersChanges(inBuffer: ByteArray) {
        var offset = 0
        val parkingId = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        state = state.copy(
            currentParkingId = parkingId,
            isUsedParkingOrderList = false,
            orderChangeType = OrderChangeType.PARKING_ORDERS
        )

        // A reset byte of 1 empties the subscribe list before the records apply.
        if (inBuffer[offset].toInt() == 1) {
            state = state.copy(subscribeOrderList = listOf())
        }

        offset += 1

        // The count doubles as a publish trigger: each DELETE that removes a stored order lowers
        // it, and the list is published here only when it reaches 0. Example: two DELETE records
        // for stored orders publish at once; any ADD keeps it above 0 and leaves publication to
        // receiveOrderLastInfo after the info packets.
        var ordersCount = Utils.ByteaToInt(inBuffer, offset)
        offset += 4

        repeat(ordersCount) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            // Unknown change codes fall back to DIFF and change nothing, but their byte is still
            // skipped.
            when (OrderListChangeType.getById(inBuffer[offset].toInt())) {
                OrderListChangeType.ADD -> {
                    val newSubscribeOrderList = state.subscribeOrderList.toMutableList()
                    // New orders carry only their id; later info packets fill in their fields.
                    newSubscribeOrderList.add(OrderResponse(orderId = orderId))

                    state = state.copy(subscribeOrderList = newSubscribeOrderList)
                }
                OrderListChangeType.DELETE -> {
                    val newSubscribeOrderList = state.subscribeOrderList.toMutableList()
                    if (newSubscribeOrderList.removeIf { it.orderId == orderId }) {
                        ordersCount--
                    }

                    state = state.copy(subscribeOrderList = newSubscribeOrderList)
                }
                else -> {
                    // To do nothing
                }
            }

            offset += 1
        }

        if (ordersCount == 0) {
            publishOrders(parkingId, state.subscribeOrderList)
        }
    }

    /**
     * Parking id used when receiveParkingOrders or receiveOrderLastInfo later publish.
     */
    override fun receiveLastParkingId(inBuffer: ByteArray) {
        state = state.copy(currentParkingId = Utils.ByteaToInt(inBuffer, 0))
    }

    /**
     * Later info packets are applied to this list. An empty list is published right away;
     * otherwise publication waits for receiveOrderLastInfo after the per-order info packets.
     */
    override fun receiveParkingOrders(list: List<OrderResponse>) {
        state = state.copy(
            parkingOrderList = list,
            isUsedParkingOrderList = true,
            orderChangeType = OrderChangeType.PARKING_ORDERS
        )

        if (list.isEmpty()) {
            publishOrders(state.currentParkingId, state.parkingOrderList)
        }
    }

    /**
     * The order becomes current and later info packets apply to it; it is not published here. It
     * is also removed from the free list and from every parking list, each emitted only if it
     * changed; the free pre-order and combined lists are left as they are.
     */
    override fun receiveIncomingOrder(order: OrderResponse) {
        state = state.copy(
            currentParkingId = 0,
            orderChangeType = OrderChangeType.INCOMING_ORDER,
            currentOrder = order
        )

        if (freeOrdersSubject.notNullValue.any { it.orderId == order.orderId }) {
            freeOrdersSubject.onNext(freeOrdersSubject.notNullValue.filter { it.orderId != order.orderId })
        }

        val parkingOrders = parkingOrdersSubject.notNullValue
        var isParkingOrdersChanged = false
        for (index in 0 until parkingOrders.size()) {
            val parkingId = parkingOrders.keyAt(index)
            val orders = parkingOrders.valueAt(index)
            if (orders.any { it.orderId == order.orderId }) {
                parkingOrders.put(parkingId, orders.filter { it.orderId != order.orderId })
                isParkingOrdersChanged = true
            }
        }
        if (isParkingOrdersChanged) {
            parkingOrdersSubject.onNext(parkingOrders)
        }
    }

    /**
     * The start address is copied only for the current order's id, but the change type switches
     * either way.
     */
    override fun receiveCurrentOrderChanged(orderId: Int, startAddress: String) {
        state = state.copy(
            currentParkingId = 0,
            orderChangeType = OrderChangeType.CHANGED_ORDER,
            currentOrder = if (orderId == state.currentOrder.orderId) state.currentOrder.copy(startAddressFull = startAddress) else state.currentOrder
        )
    }

    /**
     * A first byte of 1 applies IsOrderConfirmedMapper to whatever current order is held and
     * publishes it.
     */
    override fun receiveIsOrderConfirmedInMyQueue(inBuffer: ByteArray) {
        if (inBuffer[0].toInt() == 1) {
            updateCurrentOrder(orderId = null, mapper = IsOrderConfirmedMapper)
            publishCurrentOrder()
        }
    }

    override fun receiveBorderOrderStartFinish() {
        borderOrderStartFinish.onNext(Unit)
    }

    /**
     * Each info packet starts with a 2-byte record count, and a negative count runs no records.
     * Here a record is 10 bytes: 4-byte id, the isOrderHigh byte, 4-byte position and the skipped
     * byte.
     */
    override fun receiveOrderInfo1(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val isOrderHigh = inBuffer[offset].toInt() == 1
            offset += 1

            val parkingOrderPositionNumber = Utils.ByteaToInt(inBuffer, offset)
            // each record ends with one more byte that is skipped
            offset += 5

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderInfo1Mapper(
                        positionNumber = parkingOrderPositionNumber
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderInfo1Mapper(
                        orderId = orderId,
                        parkingOrderPositionNumber = parkingOrderPositionNumber
                    )
                )
            }
        }
    }

    /**
     * A record is 6 bytes: 4-byte id, one skipped byte, then the lock flag.
     */
    override fun receiveOrderInfo2(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 5

            val orderLockedForMe = inBuffer[offset].toInt() == 1
            offset += 1

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderInfo2Mapper(
                        lockedForMe = orderLockedForMe
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderInfo2Mapper(
                        lockedForMe = orderLockedForMe
                    )
                )
            }
        }
    }

    /**
     * A record is 8 bytes: a 4-byte id and a 4-byte float.
     */
    override fun receiveOrderInfo3(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        // the records are read but not applied to any order
        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val distance = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4
        }
    }

    /**
     * A record is 13 bytes: 4-byte id, 1 accepted byte and two 4-byte floats, of which only the
     * accepted flag is stored. After the records the current order or the list in use is
     * published, so this packet closes a batch of info packets.
     */
    override fun receiveOrderLastInfo(inBuffer: ByteArray) {
        var offset = 0
        val infosCount = Utils.ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(infosCount.toInt()) {
            val orderId = Utils.ByteaToInt(inBuffer, offset)
            offset += 4

            val isOrderAccepted = inBuffer[offset].toInt() == 1
            offset += 1

            val orderPrice = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4

            val orderCurrentPrice = Utils.ByteaToFloat(inBuffer, offset)
            offset += 4

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(
                    orderId = orderId,
                    mapper = ParkingOrderLastInfoMapper(
                        accepted = isOrderAccepted
                    )
                )
            } else {
                updateCurrentOrder(
                    orderId = orderId,
                    mapper = CurrentOrderLastInfoMapper(
                        accepted = isOrderAccepted
                    )
                )
            }
        }

        when (state.orderChangeType) {
            OrderChangeType.INCOMING_ORDER,
            OrderChangeType.CHANGED_ORDER -> publishCurrentOrder()
            // Publishes the list in use under the last known parking id.
            OrderChangeType.PARKING_ORDERS -> publishOrders(
                state.currentParkingId,
                if (state.isUsedParkingOrderList) state.parkingOrderList else state.subscribeOrderList
            )
            else -> {
                // To do nothing
            }
        }
    }
    /**
     * A record is a 4-byte id, a length-prefixed string and two floats. return inside the inline
     * repeat leaves the whole method, so a length running past the end stops the packet and keeps
     * earlier records.
     */
    override fun receiveOrderInfo5(
        inBuffer: ByteArray
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val modificationIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, modificationIndex)) return
            val text = ByteaToString(inBuffer, offset, modificationIndex, network.charsetName)
            offset += modificationIndex

            ByteaToFloat(inBuffer, offset)
            offset += 4

            ByteaToFloat(inBuffer, offset)
            offset += 4
        }
    }

    /**
     * A record is 5 bytes: 4-byte id and a flag byte.
     */
    override fun receiveOrderInfo6(
        inBuffer: ByteArray
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isPrihvat = inBuffer[offset]
            offset += 1
        }
    }

    /**
     * A record is a 4-byte id and two length-prefixed strings; a length running past the buffer
     * ends the method.
     */
    override fun receiveOrderInfo7(
        inBuffer: ByteArray
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val modificationIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, modificationIndex)) return
            val silentText = ByteaToString(inBuffer, offset, modificationIndex, network.charsetName)
            offset += modificationIndex

            val tiSilentIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, tiSilentIndex)) return
            val tiSilentText = ByteaToString(inBuffer, offset, tiSilentIndex, network.charsetName)
            offset += tiSilentIndex
        }
    }

    /**
     * The first block has 8 bytes per record, id and float; a second block, read only if bytes
     * remain, has a float distance and 4-byte seconds per record in the same order, matched by
     * index. Example: count 2 uses bytes 2 to 17 for the first block and starts the second at 18.
     */
    override fun receiveOrderInfo8(
        inBuffer: ByteArray,
        size: Int,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        val orderIds = mutableListOf<Int>()
        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            orderIds.add(orderId)
        }

        if (offset < size) {
            repeat(count) { index ->
                val distance = ByteaToFloat(inBuffer, offset)
                offset += 4

                val sec = ByteaToInt(inBuffer, offset)
                offset += 4

                val orderId = orderIds[index]

                when (state.orderChangeType) {
                    OrderChangeType.PARKING_ORDERS -> {
                        updateParkingOrder(
                            orderId = orderId,
                            mapper = { order -> order.copy(distanceToStartAddress = distance, timeToStartAddress = sec) }
                        )
                    }

                    else -> {
                        updateCurrentOrder(
                            orderId = orderId,
                            mapper = { order -> order.copy(distanceToStartAddress = distance, timeToStartAddress = sec) }
                        )
                    }
                }
            }
        }
    }

    /**
     * A record is 6 bytes: id, client byte and cash byte. A client byte other than 0 or 1 sets
     * clientType to null. Bytes are signed, so cash is true only for values 1 to 127.
     */
    override fun receiveOrderInfo9(
        inBuffer: ByteArray
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val orderClient = inBuffer[offset].toInt()
            offset += 1

            val isUsedCashPay: Boolean = inBuffer[offset] > 0
            offset += 1

            Logger.info("orderID == $orderId, isUsedCashPay == $isUsedCashPay")

            val client: OrderClientTypeResponse? = when (orderClient) {
                0 -> OrderClientTypeResponse.COMPANY
                1 -> OrderClientTypeResponse.PERSON
                else -> null
            }

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                clientType = client,
                                isUsedCashPay = isUsedCashPay,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                clientType = client,
                                isUsedCashPay = isUsedCashPay,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The first block has 10 bytes per record: id, SMS byte, common byte and float cost. An
     * optional second block, read only if bytes remain, carries 4-byte seconds per record for the
     * ids in the same order.
     */
    override fun receiveOrderInfo10(
        inBuffer: ByteArray,
        size: Int,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        val orderIds = mutableListOf<Int>()
        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            orderIds.add(orderId)

            val isSms = inBuffer[offset].toInt() == 1
            offset += 1

            val isCommon = inBuffer[offset].toInt() == 1
            offset += 1

            val cost = ByteaToFloat(inBuffer, offset)
            offset += 4

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                sum = cost,
                                isSmsDevice = isSms,
                                isCommonDevice = isCommon,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                sum = cost,
                                isSmsDevice = isSms,
                                isCommonDevice = isCommon,
                            )
                        }
                    )
                }
            }
        }

        if (offset < size) {
            repeat(count) { index ->
                val seconds = ByteaToInt(inBuffer, offset)
                offset += 4

                // Seconds rounded up to whole minutes
                var minutes = 0
                // Example: 61 s gives 1 + 1 = 2, 120 s gives exactly 2, and 0 or negative seconds
                // give 0.
                if (seconds > 0) {
                    minutes = seconds / 60
                    if (seconds % 60 > 0) {
                        minutes += 1
                    }
                }

                when (state.orderChangeType) {
                    OrderChangeType.PARKING_ORDERS -> {
                        updateParkingOrder(
                            orderId = orderIds[index],
                            mapper = { order -> order.copy(minutes = minutes) }
                        )
                    }

                    else -> {
                        updateCurrentOrder(
                            orderId = orderIds[index],
                            mapper = { order -> order.copy(minutes = minutes) }
                        )
                    }
                }
            }
        }
    }

    /**
     * A record is the id, the isPredv byte, a 4-byte id, a description, 4-byte date seconds, a
     * 4-byte state id and a state name, each string length-prefixed. A string length past the
     * buffer ends the method, keeping earlier records.
     */
    override fun receiveOrderInfo11(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isPredv = inBuffer[offset].toInt() == 1
            offset += 1

            val id = ByteaToInt(inBuffer, offset)
            offset += 4

            val descIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, descIndex)) return
            val descr = ByteaToString(inBuffer, offset, descIndex, network.charsetName)
            offset += descIndex

            val dateSec = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateId = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateNameIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, stateNameIndex)) return
            val stateName = ByteaToString(inBuffer, offset, stateNameIndex, network.charsetName)
            offset += stateNameIndex

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                dateSeconds = dateSec,
                                preliminaryId = id,
                                description = descr,
                                stateId = stateId,
                                stateName = stateName,
                                isPreOrder = isPredv,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                dateSeconds = dateSec,
                                preliminaryId = id,
                                description = descr,
                                stateId = stateId,
                                stateName = stateName,
                                isPreOrder = isPredv,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is the id, a length-prefixed worker name, a float coordinate, a 4-byte car id and a
     * length-prefixed car name.
     */
    override fun receiveOrderInfo12(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val workerIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, workerIndex)) return
            val workerName = ByteaToString(inBuffer, offset, workerIndex, network.charsetName)
            offset += workerIndex

            val coord = ByteaToFloat(inBuffer, offset)
            offset += 4

            val carId = ByteaToInt(inBuffer, offset)
            offset += 4

            val carIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, carIndex)) return
            val carName = ByteaToString(inBuffer, offset, carIndex, network.charsetName)
            offset += carIndex

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                carId = carId,
                                worker = workerName,
                                car = carName,
                                coord = coord,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                carId = carId,
                                worker = workerName,
                                car = carName,
                                coord = coord,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is the id, a 4-byte state, the length-prefixed clientFio, comment and phone, a
     * 4-byte port, the length-prefixed otkudaShort and otkuda, then the punkty id, name and
     * coordinate arrays. Only state, route, clientFio, phone and the names are stored.
     */
    override fun receiveOrderInfo13(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val orderState = ByteaToInt(inBuffer, offset)
            offset += 4

            val clientFioIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, clientFioIndex)) return
            val clientFio = ByteaToString(inBuffer, offset, clientFioIndex, network.charsetName)
            offset += clientFioIndex

            val commentIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, commentIndex)) return
            val comment = ByteaToString(inBuffer, offset, commentIndex, network.charsetName)
            offset += commentIndex

            val clientPhoneIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, clientPhoneIndex)) return
            val clientPhone = ByteaToString(inBuffer, offset, clientPhoneIndex, network.charsetName)
            offset += clientPhoneIndex

            val port = ByteaToInt(inBuffer, offset)
            offset += 4

            val otkudaShortIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, otkudaShortIndex)) return
            val otkudaShort = ByteaToString(inBuffer, offset, otkudaShortIndex, network.charsetName)
            offset += otkudaShortIndex

            val otkudaIndex = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, otkudaIndex)) return
            val otkuda = ByteaToString(inBuffer, offset, otkudaIndex, network.charsetName)
            offset += otkudaIndex

            // Пункты
            val punktyIds: MutableList<Int>
            val punktyNames: MutableList<String>
            val points: MutableList<MapPoint>

            // run is inline, so return inside it leaves the whole method, and the vals assigned
            // inside count as initialised after it.
            run {
                val idsCount = ByteaToInt(inBuffer, offset)
                offset += 4
                // The count checks reject counts that cannot fit: ids need 4 bytes each, names at
                // least their 4-byte length prefix, coordinates 8 bytes.
                if (!inBuffer.hasRoom(offset, idsCount, 4)) return
                punktyIds = ArrayList()
                repeat(idsCount) {
                    val idPoint = ByteaToInt(inBuffer, offset)
                    offset += 4
                    punktyIds.add(idPoint)
                }

                val namesCount = ByteaToInt(inBuffer, offset)
                offset += 4
                if (!inBuffer.hasRoom(offset, namesCount, 4)) return
                punktyNames = ArrayList()
                repeat(namesCount) {
                    val len = ByteaToInt(inBuffer, offset)
                    offset += 4
                    if (!inBuffer.hasRoom(offset, len)) return
                    val nPoint = ByteaToString(inBuffer, offset, len, network.charsetName)
                    offset += len
                    punktyNames.add(nPoint!!)
                }

                val coordsCount = ByteaToInt(inBuffer, offset)
                offset += 4
                if (!inBuffer.hasRoom(offset, coordsCount, 8)) return

                points = ArrayList()
                // Names are offset by one from coordinates. Example: 4 coordinates with names [A,
                // B] give "", A, B, ""; a missing name also gives "".
                repeat(coordsCount) { indexPoint ->
                    val lat = ByteaToFloat(inBuffer, offset).toDouble()
                    offset += 4

                    val lon = ByteaToFloat(inBuffer, offset).toDouble()
                    offset += 4

                    // Only intermediate points take their names from the list
                    val point =
                        if ((indexPoint > 0 && indexPoint < coordsCount - 1) && punktyNames.getOrNull(indexPoint - 1) != null) {
                            MapPoint(punktyNames[indexPoint - 1], lat, lon)
                        } else {
                            MapPoint("", lat, lon)
                        }

                    points.add(point)
                }
            }

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderState = orderState,
                                route = getRoutePoints(points),
                                customerName = clientFio,
                                customerPhone = clientPhone,
                                stopAddress = punktyNames,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                orderState = orderState,
                                route = getRoutePoints(points),
                                customerName = clientFio,
                                customerPhone = clientPhone,
                                stopAddress = punktyNames,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is 12 bytes: id, latitude float and longitude float.
     */
    override fun receiveOrderInfo14(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val longitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                latitude = latitude,
                                longitude = longitude,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                latitude = latitude,
                                longitude = longitude,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is 35 bytes: id, activation byte, four radii, danger byte, latitude, longitude,
     * delay float and auto-complete byte. Only the danger flag and the four radii are copied into
     * the order.
     */
    override fun receiveOrderInfo15(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isActivated = inBuffer[offset]
            offset += 1

            val radiusStartServey = ByteaToFloat(inBuffer, offset)
            offset += 4

            val radiusCompletionServey = ByteaToFloat(inBuffer, offset)
            offset += 4

            val radiusDangerousAddress = ByteaToFloat(inBuffer, offset)
            Logger.info("orderID ==  $orderId ==$radiusDangerousAddress")
            offset += 4

            val radiusFailOrder = ByteaToFloat(inBuffer, offset)
            offset += 4

            val isDangerousAddress = inBuffer[offset].toInt() == 1
            offset += 1

            val latitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val longitude = ByteaToFloat(inBuffer, offset)
            offset += 4

            val delayMinCount = ByteaToFloat(inBuffer, offset)
            offset += 4

            val autoCompleteTimer = inBuffer[offset]
            offset += 1

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                isDangerousAddress = isDangerousAddress,
                                radiusFailOrder = radiusFailOrder,
                                radiusStartServey = radiusStartServey,
                                radiusCompletionServey = radiusCompletionServey,
                                radiusDangerousAddress = radiusDangerousAddress,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                isDangerousAddress = isDangerousAddress,
                                radiusFailOrder = radiusFailOrder,
                                radiusStartServey = radiusStartServey,
                                radiusCompletionServey = radiusCompletionServey,
                                radiusDangerousAddress = radiusDangerousAddress,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is the id, a 4-byte state, a length-prefixed external number and a 4-byte creation
     * way. The state overwrites orderState, and creation codes outside 1 to 8 map to UNKNOWN.
     */
    override fun receiveOrderInfo16(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val stateTo = ByteaToInt(inBuffer, offset)
            offset += 4

            val len = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, len)) return
            val extNumber = ByteaToString(inBuffer, offset, len, network.charsetName)
            offset += len

            val creationWay = ByteaToInt(inBuffer, offset)
            offset += 4

            val geOrderCreationWay = when (creationWay) {
                1 -> OrderCreationWayResponse.OPERATOR
                2 -> OrderCreationWayResponse.SMS
                3 -> OrderCreationWayResponse.MARKET
                4 -> OrderCreationWayResponse.COMMON_API
                5 -> OrderCreationWayResponse.TMT_API
                6 -> OrderCreationWayResponse.TAXOPHONE
                7 -> OrderCreationWayResponse.DRIVER
                8 -> OrderCreationWayResponse.DAILY_ORDER
                else -> OrderCreationWayResponse.UNKNOWN
            }

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                creationWay = geOrderCreationWay,
                                orderState = stateTo,
                                orderExtNumber = extNumber,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                creationWay = geOrderCreationWay,
                                orderState = stateTo,
                                orderExtNumber = extNumber,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * A record is the id, a 4-byte number, the category id, a 4-byte count with that many 4-byte
     * requirement ids, a 4-byte client id and a length-prefixed summary.
     */
    override fun receiveOrderInfo17(
        inBuffer: ByteArray,
    ) {
        val network = network

        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val gosNumber = ByteaToInt(inBuffer, offset)
            offset += 4

            val categoryId = ByteaToInt(inBuffer, offset)
            offset += 4

            val len = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, len, 4)) return
            val features = ArrayList<Int>()
            repeat(len) {
                val readElement = ByteaToInt(inBuffer, offset)
                offset += 4
                features.add(readElement)
            }

            val clientId = ByteaToInt(inBuffer, offset)
            offset += 4

            val summaryLen = ByteaToInt(inBuffer, offset)
            offset += 4

            if (!inBuffer.hasRoom(offset, summaryLen)) return
            val summary = ByteaToString(inBuffer, offset, summaryLen, network.charsetName)
            offset += summaryLen

            when (state.orderChangeType) {
                OrderChangeType.PARKING_ORDERS -> {
                    updateParkingOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                gosNumber = gosNumber,
                                orderRequirements = features,
                                categoryId = categoryId,
                            )
                        }
                    )
                }

                else -> {
                    updateCurrentOrder(
                        orderId = orderId,
                        mapper = { order ->
                            order.copy(
                                gosNumber = gosNumber,
                                orderRequirements = features,
                                categoryId = categoryId,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Records are 9 bytes long: the id and confirm byte, then the trailing part.
     */
    override fun receiveOrderInfo18(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val isConfirm = inBuffer[offset]
            offset += 1

            // Four trailing bytes of each entry are not read
            offset += 4
        }
    }

    /**
     * A record is 5 bytes: id and photo byte.
     */
    override fun receiveOrderInfo19(
        inBuffer: ByteArray,
    ) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset).toInt()
        offset += 2

        repeat(count) {
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 4

            val needPhoto = inBuffer[offset]
            offset += 1
        }
    }

    /**
     * Checks that count items of itemSize bytes fit between offset and the end of the array. The
     * product is taken in Long so large counts cannot wrap around. Example: size 20, offset 10,
     * count 3, itemSize 4 needs 12 bytes but only 10 remain, so false.
     */
    private fun ByteArray.hasRoom(offset: Int, count: Int, itemSize: Int = 1): Boolean =
        count >= 0 && offset in 0..size && count.toLong() * itemSize <= (size - offset).toLong()

    // OrderInfo20
    override fun receiveOrderInfo20(inBuffer: ByteArray) {
        // From here each record is checked with hasBytes, and the first short one breaks the loop,
        // keeping the records already applied. A record is 12 bytes: id, state and unix time.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val orderState = ByteaToInt(inBuffer, offset + 4)
            val orderTime = unixTime2Date(ByteaToInt(inBuffer, offset + 8)).time
            offset += 12

            LogUtils.debug("receiveOrderInfo20 orderID == $orderId $orderState, $orderTime")

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo20ParkingMapper(
                        when (orderState) {
                            -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                            -2, -1 -> OrderStateResponse.CANCELED
                            0 -> OrderStateResponse.NEW
                            2 -> OrderStateResponse.ACCEPTED
                            3 -> OrderStateResponse.AT_PLACE
                            4 -> OrderStateResponse.CLIENT_INSIDE
                            else -> OrderStateResponse.NEW
                        },
                        orderTime,
                        orderState
                ))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo20CurrentMapper(
                        when (orderState) {
                            -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                            -2, -1 -> OrderStateResponse.CANCELED
                            0 -> OrderStateResponse.NEW
                            2 -> OrderStateResponse.ACCEPTED
                            3 -> OrderStateResponse.AT_PLACE
                            4 -> OrderStateResponse.CLIENT_INSIDE
                            else -> OrderStateResponse.NEW
                        },
                        orderTime,
                        orderState
                ))
            }

            // State 1 feeds both confirm subjects; the confirm Completables filter it by their own
            // order id.
            if (orderState == 1) {
                getPreOrderConfirmResultSubject.onNext(orderId)
                inQueueOrderConfirmResultSubject.onNext(orderId)
            }
        }
    }

    // OrderInfo21
    override fun receiveOrderInfo21(inBuffer: ByteArray) {
        // A record is 12 bytes: id, SMS status and call status. SMS codes 0 and 1 both give
        // IN_WORK, and unlisted codes map to UNKNOWN.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val smsStatus = ByteaToInt(inBuffer, offset + 4)
            val callStatus = ByteaToInt(inBuffer, offset + 8)
            offset += 12

            val smsStatusResponse = when (smsStatus) {
                0, 1 -> OrderClientSmsStatusResponse.IN_WORK
                2 -> OrderClientSmsStatusResponse.SENT
                3 -> OrderClientSmsStatusResponse.DELIVERED
                else -> OrderClientSmsStatusResponse.UNKNOWN
            }

            val callStatusResponse = when (callStatus) {
                1 -> OrderClientCallStatusResponse.IN_CALL
                2 -> OrderClientCallStatusResponse.SUCCESS
                3 -> OrderClientCallStatusResponse.BUSY
                4 -> OrderClientCallStatusResponse.NOT_ANSWER
                else -> OrderClientCallStatusResponse.UNKNOWN
            }


            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo21ParkingMapper(
                        smsStatus = smsStatusResponse,
                        callStatus = callStatusResponse
                ))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo21CurrentMapper(
                        smsStatus = smsStatusResponse,
                        callStatus = callStatusResponse
                ))
            }
        }
    }

    // OrderInfo22
    override fun receiveOrderInfo22(inBuffer: ByteArray) {
        // A record is 8 bytes: id and acceptance time in epoch seconds; a time that fails to
        // convert becomes LocalDateTime.MIN.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val orderAcceptTime = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            val dispatchTime = runCatching { orderAcceptTime.epochSecondToLocalDateTime() }.getOrNull()
                    ?: LocalDateTime.MIN

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo22ParkingMapper(dispatchTime))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo22CurrentMapper(dispatchTime))
            }
        }
    }

    // OrderInfo23
    override fun receiveOrderInfo23(inBuffer: ByteArray) {
        // A record is 5 bytes; the flag is its last byte, read after the offset has moved past it.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 5)) break
            val orderId = ByteaToInt(inBuffer, offset)
            offset += 5

            val isClientInside = inBuffer[offset - 1] == 1.toByte()

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo23ParkingMapper(isClientInside))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo23CurrentMapper(isClientInside))
            }
        }
    }

    // OrderInfo24
    override fun receiveOrderInfo24(inBuffer: ByteArray, size: Int) {
        // Three blocks: 9 bytes per record with the id, 5 bytes per record that are only skipped,
        // and 5 bytes per collected id with the stop flag and sum. Each later block is read only
        // if bytes remain. Example: count 2 spans bytes 2 to 19, 20 to 29 and 30 to 39.
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 9)) break
            ordersList.add(ByteaToInt(inBuffer, offset + 0))
            val orderPrior = inBuffer[offset + 4]
            val bonusPr = ByteaToFloat(inBuffer, offset + 5)
            offset += 9
        }

        if (offset < size) {
            for (i in 0 until recordCount) {
                if (!hasBytes(inBuffer, offset, 5)) break
                val bBonus = inBuffer[offset + 0]
                val fBonus = ByteaToFloat(inBuffer, offset + 1)
                offset += 5
            }
        }

        if (offset < size) {
            for (i in ordersList.indices) {
                if (!hasBytes(inBuffer, offset, 5)) break
                val isStops = inBuffer[offset + 0] == 1.toByte()
                val sumStops = ByteaToFloat(inBuffer, offset + 1)
                offset += 5

                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(ordersList[i], ReceiveOrderInfo24ParkingMapper(isStops, sumStops))
                } else {
                    updateCurrentOrder(ordersList[i], ReceiveOrderInfo24CurrentMapper(isStops, sumStops))
                }
            }
        }
    }

    // OrderInfo25 - Запущены ли безнал системы эквайринга
    override fun receiveOrderInfo25(inBuffer: ByteArray, size: Int) {
        // First block: 5 bytes per record, id and pay flag, applied at once. If bytes remain, a
        // second block holds one 4-byte payment system code per collected id; codes outside 1 to 4
        // map to UNKNOWN.
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 5)) break
            val orderId = ByteaToInt(inBuffer, offset + 0)
            val bUsePaySystems = inBuffer[offset + 4] == 1.toByte()
            ordersList.add(orderId)

            offset += 5

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo25ParkingMapper(bUsePaySystems))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo25CurrentMapper(bUsePaySystems))
            }
        }

        if (offset < size && ordersList.size > 0) {
            for (i in ordersList.indices) {
                if (!hasBytes(inBuffer, offset, 4)) break
                val paymentSystem = ByteaToInt(inBuffer, offset)
                offset += 4

                val paymentSystemValue = when(paymentSystem) {
                    1 -> OrderPaymentSystemResponse.BANK_CARD
                    2 -> OrderPaymentSystemResponse.GOOGLE_PAY
                    3 -> OrderPaymentSystemResponse.APPLE_PAY
                    4 -> OrderPaymentSystemResponse.QR_CODE
                    else -> OrderPaymentSystemResponse.UNKNOWN
                }

                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(ordersList[i], ReceiveOrderInfo25ParkingPaymentMapper(paymentSystemValue))
                } else {
                    updateCurrentOrder(ordersList[i], ReceiveOrderInfo25CurrentPaymentMapper(paymentSystemValue))
                }
            }
        }
    }

    // OrderInfo26
    override fun receiveOrderInfo26(inBuffer: ByteArray, size: Int) {
        // A record chains length-prefixed strings, a float and two flag bytes; every length is
        // checked with hasBytes, and a short record ends the loop without being applied.
        var offset = 0
        val recordCount = ByteaToShort(inBuffer, offset)
        offset += 2

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val clientLoginSz = ByteaToInt(inBuffer, offset + 4)
            offset += 8
            if (!hasBytes(inBuffer, offset, clientLoginSz)) break
            val clientLogin = ByteaToString(inBuffer, offset, clientLoginSz, network.charsetName)
            offset += clientLoginSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val clientNameSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientNameSz)) break
            val clientName = ByteaToString(inBuffer, offset + 4, clientNameSz, network.charsetName)
            offset += 4 + clientNameSz

            // Read but not used
            if (!hasBytes(inBuffer, offset, 4)) break
            val clientAppdataSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientAppdataSz)) break
            ByteaToString(inBuffer, offset + 4, clientAppdataSz, network.charsetName)
            offset += 4 + clientAppdataSz

            // Eight bytes are checked so both the float and the next length prefix are present.
            if (!hasBytes(inBuffer, offset, 8)) break
            val clientPhoto = ByteaToFloat(inBuffer, offset)
            offset += 4

            val clientCalltaxiSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, clientCalltaxiSz)) break
            val clientCalltaxi = ByteaToString(inBuffer, offset + 4, clientCalltaxiSz, network.charsetName)
            offset += 4 + clientCalltaxiSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val inputDataJSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, inputDataJSz)) break
            val inputDataJson = ByteaToString(inBuffer, offset + 4, inputDataJSz, network.charsetName)
            offset += 4 + inputDataJSz

            if (!hasBytes(inBuffer, offset, 4)) break
            val customDataJSz = ByteaToInt(inBuffer, offset)
            if (!hasBytes(inBuffer, offset + 4, customDataJSz)) break
            val customDataJson = ByteaToString(inBuffer, offset + 4, customDataJSz, network.charsetName)
            offset += 4 + customDataJSz

            if (!hasBytes(inBuffer, offset, 2)) break
            val bUseTaximeter = inBuffer[offset + 0] == 1.toByte()
            val bAutorun = inBuffer[offset + 1] == 1.toByte()
            offset += 2

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo26ParkingMapper(
                        bUseTaximeter = bUseTaximeter,
                        customDataJson = customDataJson,
                        clientPhoto = clientPhoto,
                        bAutorun = bAutorun,
                        clientLogin = clientLogin,
                        clientName = clientName,
                        inputDataJson = inputDataJson,
                        clientCalltaxi = clientCalltaxi
                ))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo26CurrentMapper(
                        bUseTaximeter = bUseTaximeter,
                        customDataJson = customDataJson,
                        clientPhoto = clientPhoto,
                        bAutorun = bAutorun,
                        clientLogin = clientLogin,
                        clientName = clientName,
                        inputDataJson = inputDataJson,
                        clientCalltaxi = clientCalltaxi
                ))
            }
        }
    }

    // OrderInfo27
    override fun receiveOrderInfo27(inBuffer: ByteArray) {
        // A record is 12 bytes: id, external time and a float; only the time is stored.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 12)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val externalTime = ByteaToInt(inBuffer, offset + 4)
            val comfort = ByteaToFloat(inBuffer, offset + 8)
            offset += 12

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo27ParkingMapper(externalTime))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo27CurrentMapper(externalTime))
            }
        }
    }

    // OrderInfo28
    override fun receiveOrderInfo28(inBuffer: ByteArray) {
        // A record is the id, a 4-byte length and that many bytes of custom data.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val customDataJSz = ByteaToInt(inBuffer, offset + 4)
            if (!hasBytes(inBuffer, offset + 8, customDataJSz)) break
            val customData = ByteaToString(inBuffer, offset + 8, customDataJSz, network.charsetName)
            offset += 8 + customDataJSz


            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo28ParkingMapper(customDataJ = customData))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo28CurrentMapper(customDataJ = customData))
            }
        }
    }

    // OrderInfo29
    override fun receiveOrderInfo29(inBuffer: ByteArray) {
        // A record is 9 bytes: id, post time and flag. It always updates the parking list in use,
        // whatever the change type.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 9)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val postTime = ByteaToInt(inBuffer, offset + 4)
            val orderPostTime = unixTime2Date(postTime)
            val bUseAOM = inBuffer[offset + 8] == 1.toByte()
            offset += 9

            updateParkingOrder(orderId, ReceiveOrderInfo29ParkingMapper(postTime, bUseAOM))
        }
    }

    // OrderInfo30
    override fun receiveOrderInfo30(inBuffer: ByteArray) {
        // Each record first applies ReceiveOrderInfo30Mapper1 to the parking list in use, then the
        // flag through the mapper for the current change type.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val tariffFlag = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            updateParkingOrder(orderId, ReceiveOrderInfo30Mapper1)

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo30ParkingMapper(tariffFlag))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo30CurrentMapper(tariffFlag))
            }
        }
    }

    // OrderInfo31
    override fun receiveOrderInfo31(inBuffer: ByteArray) {
        // First block: 8 bytes per record, id and rate. Second block: one flag byte per collected
        // id, read while bytes remain.
        val recordCount = ByteaToShort(inBuffer, 0)
        var offset = 2

        val ordersList = ArrayList<Int>()

        for (i in 0 until recordCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset + 0)
            ordersList.add(orderId)
            val orderRate = ByteaToFloat(inBuffer, offset + 4)
            offset += 8
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo31FloatParkingMapper(orderRate))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo31FloatCurrentMapper(orderRate))
            }
        }

        for (i in ordersList.indices) {
            if (!hasBytes(inBuffer, offset, 1)) break
            val bUpdate = inBuffer[offset + 0] == 1.toByte()

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(ordersList[i], ReceiveOrderInfo31FlagParkingMapper(bUpdate))
            } else {
                updateCurrentOrder(ordersList[i], ReceiveOrderInfo31FlagCurrentMapper(bUpdate))
            }

            offset += 1
        }
    }

    // OrderInfo32
    override fun receiveOrderInfo32(inBuffer: ByteArray) {
        // A record is the id, a 4-byte length and the traffic text.
        val orderCount = ByteaToShort(inBuffer, 0)
        var offset = 2
        for (i in 0 until orderCount) {
            if (!hasBytes(inBuffer, offset, 8)) break
            val orderId = ByteaToInt(inBuffer, offset)
            val trafficJamJQty = ByteaToInt(inBuffer, offset + 4)
            offset += 8

            if (!hasBytes(inBuffer, offset, trafficJamJQty)) break
            val trafficJamJSon = ByteaToString(inBuffer, offset, trafficJamJQty, network.charsetName)
            offset += trafficJamJQty

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, ReceiveOrderInfo32ParkingMapper(trafficJamJSon))
            } else {
                updateCurrentOrder(orderId, ReceiveOrderInfo32CurrentMapper(trafficJamJSon))
            }
        }
    }

    /**
     * True when count bytes starting at offset lie inside the array. Example: size 14, offset 10,
     * count 5 gives 10 <= 9, so false. Unlike hasRoom it always uses the whole array as the limit
     * and counts single bytes.
     */
    private fun hasBytes(inBuffer: ByteArray, offset: Int, count: Int): Boolean =
            count >= 0 && offset >= 0 && offset <= inBuffer.size - count

    // Decodes the binary order-info block and applies its parts, attributes and flags to the orders.
    override fun receiveOrderInfo33(inBuffer: ByteArray, size: Int): MutableMap<Int, Boolean> {
        // Parts are collected per order id and applied once at the end together with the masks.
        // The first block gives per order the id, mask and part count (12 bytes), then per part
        // six ints, nine length-prefixed strings, stop names and coordinates. Each later block is
        // read only while bytes remain before size and repeats its own order and part counts.
        val orderPartsMap = HashMap<Int, List<OrderPartResponse>>()
        val orderMasks = mutableMapOf<Int, Int>()
        val orderCount = Utils.ByteaToShort(inBuffer, 0)
        val useSeparateAccountMap = mutableMapOf<Int, Boolean>()
        var bufferOffset = 2
        for (i in 0 until orderCount) {
            val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
            val orderMask = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
            orderMasks[orderId] = orderMask
            val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
            bufferOffset += 12
            LogUtils.debug("  syncCurrentOrder orderID = $orderId, combineOrderPartsCount == $orderPartCount")
            val orderParts = mutableListOf<OrderPartResponse>()
            for (j in 0 until orderPartCount) {
                val id = Utils.ByteaToInt(inBuffer, bufferOffset)
                val version = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                val clientCallStatusInt = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                val smsStatusInt = Utils.ByteaToInt(inBuffer, bufferOffset + 12)
                val startAddressDateInt = Utils.ByteaToInt(inBuffer, bufferOffset + 16)
                val gprsState = Utils.ByteaToInt(inBuffer, bufferOffset + 20)
                LogUtils.debug("  syncCurrentOrder id = $id, gprsState == $gprsState")
                // The first string of the part is read but not used
                val skippedSize = Utils.ByteaToInt(inBuffer, bufferOffset + 24)
                bufferOffset += 28
                Utils.ByteaToString(inBuffer, bufferOffset, skippedSize, network.charsetName)
                bufferOffset += skippedSize
                val clientPhoneSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val clientPhone = Utils.ByteaToString(inBuffer, bufferOffset, clientPhoneSize, network.charsetName)
                bufferOffset += clientPhoneSize
                val confirmationCodeSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val confirmationCode = Utils.ByteaToString(inBuffer, bufferOffset, confirmationCodeSize, network.charsetName)
                bufferOffset += confirmationCodeSize
                val operatorLoginSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val operatorLogin = Utils.ByteaToString(inBuffer, bufferOffset, operatorLoginSize, network.charsetName)
                bufferOffset += operatorLoginSize
                val operatorDispatchNameSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val operatorDispatchName = Utils.ByteaToString(inBuffer, bufferOffset, operatorDispatchNameSize, network.charsetName)
                bufferOffset += operatorDispatchNameSize
                val commentSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val comment = Utils.ByteaToString(inBuffer, bufferOffset, commentSize, network.charsetName)
                bufferOffset += commentSize
                val orderDisplayAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val orderDisplayAddress = Utils.ByteaToString(inBuffer, bufferOffset, orderDisplayAddressSize, network.charsetName)
                bufferOffset += orderDisplayAddressSize
                val startAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val startAddress = Utils.ByteaToString(inBuffer, bufferOffset, startAddressSize, network.charsetName)
                bufferOffset += startAddressSize
                val finishAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val finishAddress = Utils.ByteaToString(inBuffer, bufferOffset, finishAddressSize, network.charsetName)
                bufferOffset += finishAddressSize
                val stopCount = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val stopStrings = mutableListOf<String>()
                for (k in 0 until stopCount) {
                    val stopSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                    bufferOffset += 4
                    val stop = Utils.ByteaToString(inBuffer, bufferOffset, stopSize, network.charsetName)
                    bufferOffset += stopSize
                    stopStrings.add(stop)
                }
                val stopPointCount = Utils.ByteaToInt(inBuffer, bufferOffset)
                bufferOffset += 4
                val stopPoints = mutableListOf<MapPoint>()
                for (l in 0 until stopPointCount) {
                    val lat = Utils.ByteaToFloat(inBuffer, bufferOffset).toDouble()
                    val lon = Utils.ByteaToFloat(inBuffer, bufferOffset + 4).toDouble()
                    bufferOffset += 8
                    // The first point is named after the start address, the last after the finish
                    // address and the ones between after stop names shifted by one; a single point
                    // counts as the start.
                    val mapPoint = when (l) {
                        0 -> MapPoint(startAddress, lat, lon)
                        stopPointCount - 1 -> MapPoint(finishAddress, lat, lon)
                        else -> MapPoint(stopStrings.getOrNull(l - 1) ?: "", lat, lon)
                    }
                    stopPoints.add(mapPoint)
                }
                // Parts with id 0 or below are decoded to keep the offset right but not stored; an
                // order whose parts are all like that gets no map entry, so its previous parts
                // stay.
                if (id > 0) {
                    val clientCallStatus = if (clientCallStatusInt == 1) {
                        OrderClientCallStatusResponse.IN_CALL
                    } else if (clientCallStatusInt == 2) {
                        OrderClientCallStatusResponse.SUCCESS
                    } else if (clientCallStatusInt == 3) {
                        OrderClientCallStatusResponse.BUSY
                    } else if (clientCallStatusInt == 4) {
                        OrderClientCallStatusResponse.NOT_ANSWER
                    } else {
                        OrderClientCallStatusResponse.UNKNOWN
                    }
                    val clientSmsStatus = if (smsStatusInt == 0 || smsStatusInt == 1) {
                        OrderClientSmsStatusResponse.IN_WORK
                    } else if (smsStatusInt == 2) {
                        OrderClientSmsStatusResponse.SENT
                    } else if (smsStatusInt == 3) {
                        OrderClientSmsStatusResponse.DELIVERED
                    } else {
                        OrderClientSmsStatusResponse.UNKNOWN
                    }
                    // A time that fails to convert becomes LocalDateTime.MIN.
                    val startAddressDateTime = try {
                        startAddressDateInt.epochSecondToLocalDateTime()
                    } catch (e: Throwable) {
                        null
                    } ?: LocalDateTime.MIN
                    val gprsStateResponse = when (gprsState) {
                        -3, 1 -> OrderStateResponse.WAIT_ACCEPT
                        -2, -1 -> OrderStateResponse.CANCELED
                        2 -> OrderStateResponse.ACCEPTED
                        3 -> OrderStateResponse.AT_PLACE
                        4 -> OrderStateResponse.CLIENT_INSIDE
                        else -> OrderStateResponse.NEW
                    }
                    val routePoints: List<RoutePoint> = getRoutePoints(stopPoints)
                    orderParts.add(
                        OrderPartResponse(
                            orderId = id,
                            status = gprsStateResponse,
                            version = version,
                            comment = comment,
                            confirmationCode = confirmationCode,
                            operatorLogin = operatorLogin,
                            operatorDispatchName = operatorDispatchName,
                            customerPhone = clientPhone,
                            smsStatus = clientSmsStatus,
                            callStatus = clientCallStatus,
                            startAddressDate = startAddressDateTime,
                            startAddressFull = startAddress,
                            startAddressShort = startAddress,
                            stopAddress = stopStrings,
                            finishAddress = finishAddress,
                            route = routePoints,
                            orderDisplayAddress = orderDisplayAddress
                        )
                    )
                    orderPartsMap[orderId] = orderParts
                }
            }
        }
        var useSeparateAccount = false
        // Second block per order: id, a byte that sets useSeparateAccount when it is 0, part count
        // (9 bytes), then per part the address and stop ids, tariff, flags, attributes, client,
        // discount and payment fields, zone ids and fiscal data.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                useSeparateAccount = inBuffer[bufferOffset + 4].toInt() == 0
                useSeparateAccountMap[orderId] = useSeparateAccount
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 5)
                bufferOffset += 9
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val startAddressId = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    val finishAddressId = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    val stopIdCount = Utils.ByteaToInt(inBuffer, bufferOffset + 12)
                    bufferOffset += 16
                    val stopIds = mutableListOf<Int>()
                    for (k in 0 until stopIdCount) {
                        val stopId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                        stopIds.add(stopId)
                    }
                    val tariffId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val taxmZonesSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val taxmTotalDiscSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 8)
                    val taxmTotalDiscPercent = Utils.ByteaToFloat(inBuffer, bufferOffset + 12)
                    val isPrior = inBuffer[bufferOffset + 16].toInt() == 1
                    val isBackFree = inBuffer[bufferOffset + 17].toInt() == 1
                    val isCountry = inBuffer[bufferOffset + 18].toInt() == 1
                    val isInterCity = inBuffer[bufferOffset + 19].toInt() == 1
                    val isHourly = inBuffer[bufferOffset + 20].toInt() == 1
                    val attributeCount = Utils.ByteaToInt(inBuffer, bufferOffset + 21)
                    bufferOffset += 25
                    val orderAttributes = mutableListOf<OrderAttributeResponse>()
                    for (k in 0 until attributeCount) {
                        val attributeId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        val useAsPercent = inBuffer[bufferOffset + 4].toInt() == 1
                        val showToDriver = inBuffer[bufferOffset + 5].toInt() == 1
                        val userCost = Utils.ByteaToDouble(inBuffer, bufferOffset + 6)
                        val attributeNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 14)
                        bufferOffset += 18
                        val attributeName = Utils.ByteaToString(
                            inBuffer,
                            bufferOffset,
                            attributeNameSize,
                            network.charsetName
                        )
                        bufferOffset += attributeNameSize
                        orderAttributes.add(
                            OrderAttributeResponse(attributeId, useAsPercent, showToDriver, attributeName, userCost.toFloat(), userCost)
                        )
                    }
                    val attributesSum = Utils.ByteaToFloat(inBuffer, bufferOffset)
                    val attributesPercent = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val attributeNamesSize = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    bufferOffset += 12
                    val attributeNames = Utils.ByteaToString(inBuffer, bufferOffset, attributeNamesSize, network.charsetName)
                    bufferOffset += attributeNamesSize
                    val sourceDistCountry = Utils.ByteaToFloat(inBuffer, bufferOffset)
                    val clientId = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    val clientDisplayNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 8)
                    bufferOffset += 12
                    val clientDisplayName = Utils.ByteaToString(inBuffer, bufferOffset, clientDisplayNameSize, network.charsetName)
                    bufferOffset += clientDisplayNameSize
                    val clientType = inBuffer[bufferOffset].toInt()
                    val clientRating = Utils.ByteaToFloat(inBuffer, bufferOffset + 1)
                    val clientCommentForDriverSize = Utils.ByteaToInt(inBuffer, bufferOffset + 5)
                    bufferOffset += 9
                    val clientCommentForDriver = Utils.ByteaToString(inBuffer, bufferOffset, clientCommentForDriverSize, network.charsetName)
                    bufferOffset += clientCommentForDriverSize
                    val startUdsId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val startUdsNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val startUdsName = Utils.ByteaToString(inBuffer, bufferOffset, startUdsNameSize, network.charsetName)
                    bufferOffset += startUdsNameSize
                    val discountId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val discountNameSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val discountName = Utils.ByteaToString(inBuffer, bufferOffset, discountNameSize, network.charsetName)
                    bufferOffset += discountNameSize
                    val discountCardNameSize = Utils.ByteaToInt(inBuffer, bufferOffset)
                    bufferOffset += 4
                    val discountCardName = Utils.ByteaToString(inBuffer, bufferOffset, discountCardNameSize, network.charsetName)
                    bufferOffset += discountCardNameSize
                    val isCashless = inBuffer[bufferOffset].toInt() == 1
                    val clientUseMaxBonus = inBuffer[bufferOffset + 1].toInt() == 1
                    val canUseBonus = inBuffer[bufferOffset + 2].toInt() == 1
                    val useMaxBonusSum = inBuffer[bufferOffset + 3].toInt() == 1
                    val maxBonusSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    val useBonusSumRounding = inBuffer[bufferOffset + 8].toInt() == 1
                    val bonusSumRounding = Utils.ByteaToFloat(inBuffer, bufferOffset + 9)
                    val clientUseBankCard = inBuffer[bufferOffset + 13].toInt() == 1
                    val paymentPaySystem = Utils.ByteaToInt(inBuffer, bufferOffset + 14)
                    val bankCardSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 18)
                    val cashSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 22)
                    val cashlessSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 26)
                    val bonusSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 30)
                    val totalSum = Utils.ByteaToFloat(inBuffer, bufferOffset + 34)
                    val clientBonusBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 38)
                    val clientBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 42)
                    val clientUseMinBalance = inBuffer[bufferOffset + 46].toInt() == 1
                    val clientMinBalance = Utils.ByteaToFloat(inBuffer, bufferOffset + 47)
                    val creationWayInt = Utils.ByteaToInt(inBuffer, bufferOffset + 51)
                    val creationWay = when (creationWayInt) {
                        1 -> OrderCreationWayResponse.OPERATOR
                        2 -> OrderCreationWayResponse.SMS
                        3 -> OrderCreationWayResponse.MARKET
                        4 -> OrderCreationWayResponse.COMMON_API
                        5 -> OrderCreationWayResponse.TMT_API
                        6 -> OrderCreationWayResponse.TAXOPHONE
                        7 -> OrderCreationWayResponse.DRIVER
                        8 -> OrderCreationWayResponse.DAILY_ORDER
                        else -> OrderCreationWayResponse.UNKNOWN
                    }
                    val sourceZoneId = Utils.ByteaToInt(inBuffer, bufferOffset + 55)
                    val destZoneId = Utils.ByteaToInt(inBuffer, bufferOffset + 59)
                    val stopZoneIdCount = Utils.ByteaToInt(inBuffer, bufferOffset + 63)
                    bufferOffset += 67
                    val stopZoneIds = mutableListOf<Int>()
                    for (k in 0 until stopZoneIdCount) {
                        val stopZoneId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                        stopZoneIds.add(stopZoneId)
                    }
                    val showSourceTime = inBuffer[bufferOffset].toInt() == 1
                    val shortSourceAddressSize = Utils.ByteaToInt(inBuffer, bufferOffset + 1)
                    bufferOffset += 5
                    val shortSourceAddress = Utils.ByteaToString(inBuffer, bufferOffset, shortSourceAddressSize, network.charsetName)
                    bufferOffset += shortSourceAddressSize
                    val serverTimeOffset = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val flightNumberSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val flightNumber = Utils.ByteaToString(inBuffer, bufferOffset, flightNumberSize, network.charsetName)
                    bufferOffset += flightNumberSize
                    val fiscalOperationsDenied = inBuffer[bufferOffset].toInt() == 1
                    val fiscalStatus = Utils.ByteaToInt(inBuffer, bufferOffset + 1)
                    // Positive fiscal statuses are also written to the exception log.
                    if (fiscalStatus > 0) {
                        Core.writeLogException("fiscalStatus $fiscalStatus, orderPartID ==  $orderPartId", true)
                    }
                    val needWaitPayment = inBuffer[bufferOffset + 5].toInt() == 1
                    val waitPayTimeout = Utils.ByteaToInt(inBuffer, bufferOffset + 6)
                    bufferOffset += 10
                    // Lease contract use is taken from the current order, and only when it is this
                    // order.
                    val useLeaseContract = state.currentOrder.orderId == orderId && state.currentOrder.useLeaseContract
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) { part ->
                            part.copy(
                                isStartAddressDateEnabledForNotPreOrder = state.currentOrder.isStartAddressDateEnabledForNotPreOrder,
                                serverTimeOffset = serverTimeOffset,
                                clientId = clientId,
                                clientType = if (clientType == 0) {
                                    OrderClientTypeResponse.COMPANY
                                } else {
                                    OrderClientTypeResponse.PERSON
                                },
                                clientRating = clientRating,
                                clientDisplayName = clientDisplayName,
                                clientMinBalance = clientMinBalance,
                                clientBalance = clientBalance,
                                clientBonusBalance = clientBonusBalance,
                                clientUseMinBalance = clientUseMinBalance,
                                clientUseBankCard = clientUseBankCard,
                                clientUseMaxBonus = clientUseMaxBonus,
                                clientCommentForDriver = clientCommentForDriver,
                                tariffId = tariffId,
                                paymentSystem = when (paymentPaySystem) {
                                    1 -> OrderPaymentSystemResponse.BANK_CARD
                                    2 -> OrderPaymentSystemResponse.GOOGLE_PAY
                                    3 -> OrderPaymentSystemResponse.APPLE_PAY
                                    4 -> OrderPaymentSystemResponse.QR_CODE
                                    else -> OrderPaymentSystemResponse.UNKNOWN
                                },
                                isUsedBankCardPay = clientUseBankCard,
                                bankCardSum = bankCardSum,
                                cashSum = cashSum,
                                bonusSum = bonusSum,
                                sum = totalSum,
                                cashlessSum = cashlessSum,
                                bonusSumRounding = bonusSumRounding,
                                maxBonusSum = maxBonusSum,
                                startUdsName = startUdsName,
                                discountName = discountName,
                                startUdsId = startUdsId,
                                discountId = discountId,
                                fiscalStatus = fiscalStatus,
                                useBonusSumRounding = useBonusSumRounding,
                                isCashless = isCashless,
                                canUseBonus = canUseBonus,
                                useMaxBonusSum = useMaxBonusSum,
                                discountCardName = discountCardName,
                                fiscalOperationsDenied = fiscalOperationsDenied,
                                needWaitPayment = needWaitPayment,
                                waitPayTimeout = waitPayTimeout,
                                taxmZonesSum = taxmZonesSum,
                                taxmTotalDiscSum = taxmTotalDiscSum,
                                taxmTotalDiscPercent = taxmTotalDiscPercent,
                                startAddressShort = shortSourceAddress,
                                startAddressId = startAddressId,
                                finishAddressId = finishAddressId,
                                stopIds = stopIds,
                                stopZoneIds = stopZoneIds,
                                startAddressZoneId = sourceZoneId,
                                stopAddressZoneIds = stopZoneIds,
                                finishAddressZoneId = destZoneId,
                                isPrior = isPrior,
                                creationWay = creationWay,
                                isBackFree = isBackFree,
                                isCountry = isCountry,
                                isInterCity = isInterCity,
                                isHourly = isHourly,
                                attributes = orderAttributes,
                                attributesSum = attributesSum,
                                attributesPercent = attributesPercent,
                                attributeNames = attributeNames,
                                flightNumber = flightNumber,
                                useLeaseContract = useLeaseContract,
                                useSeparateAccount = useSeparateAccount,
                                sourceDistCountry = sourceDistCountry,
                                showSourceTime = showSourceTime
                            )
                        }
                    }
                }
            }
        }
        // Third block: per part the driver source time and the GPRS state time.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val driverSourceTime = Utils.unixTime2Date(Utils.ByteaToInt(inBuffer, bufferOffset + 4)).time
                    val gprsStateTime = Utils.unixTime2Date(Utils.ByteaToInt(inBuffer, bufferOffset + 8)).time
                    bufferOffset += 12
                    Logger.info("receiveOrderInfo33  driverSourceTime = $driverSourceTime,   orderPartID = $orderPartId")
                    Logger.info("receiveOrderInfo33  gprsStateTime = $gprsStateTime")
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) {
                            it.copy(driverSourceTime = driverSourceTime, gprsStateTime = gprsStateTime)
                        }.toMutableList()
                    }
                }
            }
        }
        // Fourth block: per part a client agreement flag, which is only logged.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val useClientAgreement = inBuffer[bufferOffset + 4].toInt() == 1
                    bufferOffset += 5
                    Logger.info("receiveOrderInfo33 orderPartId = $orderPartId,   useClientAgreement = $useClientAgreement")
                }
            }
        }
        // Fifth block: per part the cost for the driver.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val costForDriver = Utils.ByteaToFloat(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    Logger.info("receiveOrderInfo33 orderId = $orderPartId,   costForDriver = $costForDriver")
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) {
                            it.copy(costForDriver = costForDriver)
                        }.toMutableList()
                    }
                }
            }
        }
        // Sixth block: per part the blocked flag.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                Logger.info("receiveOrderInfo33  BLOCK orderId = $orderId $orderPartCount")
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val isBlocked = inBuffer[bufferOffset + 4].toInt() == 1
                    bufferOffset += 5
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) {
                            it.copy(isBlocked = isBlocked)
                        }.toMutableList()
                    }
                }
            }
        }
        // Seventh block: per part a count and that many attribute id and version pairs.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                Logger.info("receiveOrderInfo33 orderId = $orderId, count = $orderCount ")
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val attributeCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    val attributesVersion = mutableMapOf<Int, Int>()
                    for (k in 0 until attributeCount) {
                        val attributeId = Utils.ByteaToInt(inBuffer, bufferOffset)
                        val attributeVersion = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                        attributesVersion[attributeId] = attributeVersion
                        Logger.info("receiveOrderInfo33 orderId = $orderPartId,   attributesVersion = $attributesVersion")
                        bufferOffset += 8
                    }
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) {
                            it.copy(attributesVersion = attributesVersion)
                        }.toMutableList()
                    }
                }
            }
        }
        // The next two blocks are skipped
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    Utils.ByteaToInt(inBuffer, bufferOffset)
                    val valueCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    for (k in 0 until valueCount) {
                        Utils.ByteaToInt(inBuffer, bufferOffset)
                        bufferOffset += 4
                    }
                }
            }
        }
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    Utils.ByteaToInt(inBuffer, bufferOffset)
                    val textSize = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                    bufferOffset += 8
                    Utils.ByteaToString(inBuffer, bufferOffset, textSize, network.charsetName)
                    bufferOffset += textSize
                }
            }
        }
        // Last block: per part the fixed cost flag and value, 9 bytes each.
        if (bufferOffset < size) {
            for (i in 0 until orderCount) {
                val orderId = Utils.ByteaToInt(inBuffer, bufferOffset)
                val orderPartCount = Utils.ByteaToInt(inBuffer, bufferOffset + 4)
                bufferOffset += 8
                for (j in 0 until orderPartCount) {
                    val orderPartId = Utils.ByteaToInt(inBuffer, bufferOffset)
                    val isFixedCost = inBuffer[bufferOffset + 4].toInt() == 1
                    val fixedCost = Utils.ByteaToFloat(inBuffer, bufferOffset + 5)
                    bufferOffset += 9
                    orderPartsMap[orderId]?.let { parts ->
                        orderPartsMap[orderId] = parts.replace({ it.orderId == orderPartId }) {
                            it.copy(isFixedCost = isFixedCost, fixedCost = fixedCost)
                        }
                    }
                }
            }
        }
        // Each order in the packet gets its mask, its parts if any were stored, and the
        // separate-account flag, which is false when the second block was absent. For the current
        // order isCombineOrder is set once parts arrive and is never cleared here.
        for (entry in orderMasks.entries) {
            val orderId = entry.key
            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId) { order ->
                    order.copy(
                        orderMask = orderMasks[orderId] ?: order.orderMask,
                        combineOrderParts = orderPartsMap[orderId] ?: order.combineOrderParts,
                        useSeparateAccount = useSeparateAccountMap[orderId] ?: false
                    )
                }
            } else {
                updateCurrentOrder(orderId) { order ->
                    order.copy(
                        orderMask = orderMasks[orderId] ?: order.orderMask,
                        combineOrderParts = orderPartsMap[orderId] ?: order.combineOrderParts,
                        isCombineOrder = order.isCombineOrder || orderPartsMap.containsKey(orderId),
                        useSeparateAccount = useSeparateAccountMap[orderId] ?: false
                    )
                }
            }
        }
        // The map is empty when the second block is absent.
        return useSeparateAccountMap
    }
    /**
     * A record is 9 bytes: id, in-car byte and a 4-byte int.
     */
    override fun receiveOrderInfo34(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            offset += 4

            val inCar = inBuffer[offset] == 1.toByte() // Признак “Сидит в машине”
            offset++

            val percentage = ByteaToInt(inBuffer, offset) // % выполнения
            offset += 4
        }
    }

    /**
     * A record is the id and a length-prefixed name.
     */
    override fun receiveOrderInfo35(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            offset += 4

            val orderNameLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих наименование
            offset += 4

            val orderName = ByteaToString(inBuffer, offset, orderNameLen, network.charsetName) // Наименование
            offset += orderNameLen

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderNameMapper(orderName))
            } else {
                updateCurrentOrder(orderId, OrderNameCurrentMapper(orderName))
            }
        }
    }

    /**
     * A record is 5 bytes: id and flag byte.
     */
    override fun receiveOrderInfo36(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Фиксировать стоимость
            offset++

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderFlagMapper(status))
            } else {
                updateCurrentOrder(orderId, OrderFlagCurrentMapper(status))
            }
        }
    }

    /**
     * A record is 9 bytes: id, type byte and 4-byte state id.
     */
    override fun receiveOrderInfo37(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val ev = inBuffer[offset] // Требуется тип ЭКВ.
            offset++

            val stateId = ByteaToInt(inBuffer, offset)
            offset += 4
        }
    }

    /**
     * A record is 8 bytes: id and the float plan value.
     */
    override fun receiveOrderInfo38(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val tarifPlan = ByteaToFloat(inBuffer, offset) // Идентификатор Тарифного плана
            offset += 4

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderFloatMapper(tarifPlan))
            } else {
                updateCurrentOrder(orderId, OrderFloatCurrentMapper(tarifPlan))
            }
        }
    }

    /**
     * A record is the id, flags, options and a length-prefixed description.
     */
    override fun receiveOrderInfo39(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val flags = ByteaToInt(inBuffer, offset) // Флаги
            offset += 4

            val options = ByteaToInt(inBuffer, offset) // Опция заказа
            offset += 4

            val clientDescriptionLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих описание
            offset += 4

            val clientDescription = ByteaToString(inBuffer, offset, clientDescriptionLen, network.charsetName) // Описание
            offset += clientDescriptionLen

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderNameTimeMapper(flags, options, clientDescription))
            } else {
                updateCurrentOrder(orderId, OrderNameTimeCurrentMapper(flags, options, clientDescription))
            }
        }
    }

    /**
     * Per order: 4-byte id, a 4-byte count field of which only the first 2 bytes are read as the
     * count, then per attribute the id, check and edit bytes, float value and a length-prefixed
     * text. Order ids are kept in read order for the double block.
     */
    override fun receiveOrderInfo40(inBuffer: ByteArray, size: Int) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        val numberList = mutableListOf<Int>()

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID Заказа
            numberList.add(orderId)
            offset += 4

            val attributesCount = ByteaToShort(inBuffer, offset) // Кол-во Аттрибутов, поле занимает 4 байта
            offset += 4

            val attributeList = ArrayList<OrderAttributeResponse>()

            repeat(attributesCount.toInt()) {
                val attributesId = ByteaToInt(inBuffer, offset) // ID Аттрибута
                offset += 4

                val attributesCheck = inBuffer[offset] == 1.toByte() // Галочка Аттрибута
                offset++

                val attributesEdit = inBuffer[offset] == 1.toByte() // Редактируемость Аттрибута
                offset++

                val attributesValue = ByteaToFloat(inBuffer, offset) // Значение Аттрибута
                offset += 4

                val textAttributesLen = ByteaToInt(inBuffer, offset) // Кол-во байт текстового значения Аттрибута
                offset += 4

                val textAttributesLabel =
                    ByteaToString(inBuffer, offset, textAttributesLen, network.charsetName) // Текстовое значение Аттрибута
                offset += textAttributesLen

                attributeList.add(
                    OrderAttributeResponse(
                        id = attributesId,
                        boolValue = attributesCheck,
                        isEnabled = attributesEdit,
                        stringValue = textAttributesLabel,
                        floatValue = attributesValue,
                        doubleValue = 0.0//будет чуть ниже в ответе
                    )
                )
            }

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, AttributesMapper(attributeList))
            } else {
                updateCurrentOrder(orderId, AttributesCurrentMapper(attributeList))
            }
        }

        /*With double value*/
        if (ServerSettings.isUseDoubleAttributeValue() && offset < size) {
            // Read only when the server setting is on and bytes remain: per order a 4-byte count
            // and that many 8-byte doubles, applied to the attributes by index.
            for (orderId in numberList) {
                val attributesCount = ByteaToInt(inBuffer, offset) // Кол-во Аттрибутов
                offset += 4

                repeat(attributesCount) { index ->
                    val attributesDoubleValue = ByteaToDouble(inBuffer, offset) // Значение Аттрибута
                    offset += 8

                    if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                        updateParkingOrder(orderId, DoubleAttributeMapper(index, attributesDoubleValue))
                    } else {
                        updateCurrentOrder(orderId, DoubleAttributeCurrentMapper(index, attributesDoubleValue))
                    }
                }
            }
        }
    }

    /**
     * A record is the id and a length-prefixed status code.
     */
    override fun receiveOrderInfo41(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val clientStatusLen = ByteaToInt(inBuffer, offset) // Кол-во байт, кодирующих статус
            offset += 4

            val clientStatus =
                ByteaToString(inBuffer, offset, clientStatusLen, network.charsetName) // Код статуса
            offset += clientStatusLen

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderStatusMapper(clientStatus))
            } else {
                updateCurrentOrder(orderId, OrderStatusCurrentMapper(clientStatus))
            }
        }
    }

    /**
     * A record is 5 bytes: id and flag byte.
     */
    override fun receiveOrderInfo42(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Радиовыбор
            offset++

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, OrderSwitchMapper(status))
            } else {
                updateCurrentOrder(orderId, OrderSwitchCurrentMapper(status))
            }
        }
    }

    /**
     * A record is 5 bytes; the reset mapper runs only when the flag is 1.
     */
    override fun receiveOrderInfo43(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val status = inBuffer[offset] == 1.toByte() // Признак сброса
            offset++

            if (status) {
                if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                    updateParkingOrder(orderId, OrderResetParkingMapper)
                } else {
                    updateCurrentOrder(orderId, OrderResetCurrentMapper)
                }
            }
        }
    }

    /**
     * Per order: id, start point (4-byte value and GPS byte), finish point, 4-byte stop count and
     * 5 bytes per stop. The finish is read before the stops but appended after them, so 2 stops
     * give Start, Stop(1), Stop(2), Finish.
     */
    override fun receiveOrderInfo44(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        Logger.info("receiveOrderInfo44 count = $count")

        repeat(count.toInt()) {
            val routePoints = mutableListOf<WayPoint>()

            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val latitude = ByteaToInt(inBuffer, offset) // Широта начальной точки
            offset += 4

            val isGPS = inBuffer[offset] == 1.toByte() // GPS
            offset++

            val startWayPoint =
                WayPoint(
                    latitude,
                    orderId,
                    RoutePointType.Start,
                    isGPS
                )
            routePoints.add(startWayPoint)

            val finishLatitude = ByteaToInt(inBuffer, offset) // Широта конечной точки
            offset += 4

            val finishGPS = inBuffer[offset] == 1.toByte() // GPS
            offset++

            val finishWayPoint =
                WayPoint(
                    finishLatitude,
                    orderId,
                    RoutePointType.Finish,
                    finishGPS
                )

            val stopsCount = ByteaToInt(inBuffer, offset) // Кол-во Путевых точек
            offset += 4

            repeat(stopsCount) { stopPointNumber ->
                val stopLatitude = ByteaToInt(inBuffer, offset) // Идентификатор точки (широта)
                offset += 4

                val stopGPS = inBuffer[offset] == 1.toByte() // GPS
                offset++

                val stopWayPoint =
                    WayPoint(
                        stopLatitude,
                        orderId,
                        RoutePointType.Stop(
                            stopPointNumber + 1
                        ),
                        stopGPS
                    )
                routePoints.add(stopWayPoint)
            }

            routePoints.add(finishWayPoint)

            Logger.info("receiveOrderInfo44 orderId = $orderId, route == $routePoints")

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {
                updateParkingOrder(orderId, RouteMapper(routePoints))
            } else {
                updateCurrentOrder(orderId, RouteCurrentMapper(routePoints))
            }
        }
    }

    /**
     * A record chains the name, format byte, flags, waiting start, taximeter state, lease byte,
     * auto-payment status, payment flag and system, QR type, QR status, QR data,
     * crm301OverloadStatus byte and cancel byte. The QR data goes to PaymentQrCodeNetwork for
     * every record; the rest is applied only to the current order's combined part with that id.
     */
    override fun receiveCombinedOrderExtraInfo(inBuffer: ByteArray) {
        var offset = 0

        val count = ByteaToShort(inBuffer, offset)
        offset += 2

        repeat(count.toInt()) {
            val orderId = ByteaToInt(inBuffer, offset) // ID заказа
            offset += 4

            val orderNameLen = ByteaToInt(inBuffer, offset) // Длина Наименования заказа
            offset += 4

            val orderName =
                ByteaToString(inBuffer, offset, orderNameLen, network.charsetName) // Наименование
            offset += orderNameLen

            val orderFormat = inBuffer[offset] == 1.toByte()
            offset++

            val orderFlags = ByteaToInt(inBuffer, offset)
            offset += 4

            val waitingStartTime = ByteaToInt(inBuffer, offset)
            offset += 4

            val taximeterState = ByteaToInt(inBuffer, offset)
            offset += 4

            val isLeaseContractUsed = inBuffer[offset] == 1.toByte()
            offset++

            val autoPaymentStatus = ByteaToInt(inBuffer, offset) // Статус автоматической оплаты
            offset += 4

            val paymentSystemFlag = inBuffer[offset] == 1.toByte()
            offset++

            val paymentSystem = ByteaToInt(inBuffer, offset) // Платежная система
            offset += 4


            Core.writeLogException("receiveCombinedOrderExtraInfo orderId=$orderId paymentSystem == $paymentSystem, autoPaymentStatus == $autoPaymentStatus, taximeterState = $taximeterState", true)

            val qrCodeTypeLen = ByteaToInt(inBuffer, offset) // Тип QR-кода
            offset += 4

            val qrCodeType = ByteaToString(
                inBuffer,
                offset,
                qrCodeTypeLen,
                network.charsetName
            )
            offset += qrCodeTypeLen

            val qrCodeStatus =
                inBuffer[offset] // Статус QR кода для оплаты заказа
            offset++

            val qrCodeLen = ByteaToInt(inBuffer, offset) // Данные QR-кода
            offset += 4

            val qrCode = ByteaToString(inBuffer, offset, qrCodeLen, network.charsetName)
            offset += qrCodeLen

            paymentQrCodeNetwork.receivePaymentQRCodeOrderPart(orderId, qrCodeStatus.toInt(), qrCode)

            val crm301OverloadStatus = inBuffer[offset] // Статус перегрузки ККМ
            offset++

            val isCancelOrderAllowed =
                inBuffer[offset] == 1.toByte() // Возможность отмены заказа экипажем
            offset++

            Logger.info("receiveCombinedOrderExtraInfo orderId=$orderId qrCode == ${qrCode.length}, qrCodeStatus = ${qrCodeStatus.toInt()}, waitingStartTime == $waitingStartTime , taximeterState==$taximeterState")
            Core.writeLogException("receiveCombinedOrderExtraInfo orderId=$orderId, qrCode == ${qrCode.length}, qrCodeStatus = ${qrCodeStatus.toInt()}" +
                                           "waitingStartTime == $waitingStartTime , taximeterState==$taximeterState", true)

            if (state.orderChangeType == OrderChangeType.PARKING_ORDERS) {

                // In list mode the part's data is applied to the list entry whose id is the
                // current order's id.
                state.currentOrder.combineOrderParts.forEach { orderPart ->
                    if (orderPart.orderId == orderId) {
                        updateParkingOrder(
                            state.currentOrder.orderId,
                            CombinedParkingPartMapper(
                                part = orderPart,
                                orderFlags = orderFlags,
                                paymentSystem = paymentSystem,
                                qrCodeStatus = qrCodeStatus,
                                autoPaymentStatus = autoPaymentStatus,
                                waitingStartTime = waitingStartTime,
                                taximeterState = taximeterState,
                                orderName = orderName,
                                orderFormat = orderFormat,
                                isLeaseContractUsed = isLeaseContractUsed,
                                paymentSystemFlag = paymentSystemFlag,
                                isCancelOrderAllowed = isCancelOrderAllowed,
                                qrCodeType = qrCodeType,
                                crm301OverloadStatus = crm301OverloadStatus.toInt(),
                                qrCode = qrCode
                            )
                        )
                    }
                }
            } else {
                state.currentOrder.combineOrderParts.forEach { orderPart ->
                    if (orderPart.orderId == orderId) {

                        // A waiting start of 0 becomes LocalDateTime.MIN; otherwise the epoch
                        // seconds are converted.
                        val waitingStartTimeDate =
                            if (waitingStartTime == 0) LocalDateTime.MIN else {
                                waitingStartTime.epochSecondToLocalDateTime()
                            }

                        updateCurrentOrder(
                            state.currentOrder.orderId,
                            CombinedCurrentPartMapper(
                                part = orderPart,
                                orderFlags = orderFlags,
                                paymentSystem = paymentSystem,
                                qrCodeStatus = qrCodeStatus,
                                autoPaymentStatus = autoPaymentStatus,
                                taximeterState = taximeterState,
                                waitingStartTime = waitingStartTimeDate,
                                orderName = orderName,
                                orderFormat = orderFormat,
                                isLeaseContractUsed = isLeaseContractUsed,
                                paymentSystemFlag = paymentSystemFlag,
                                isCancelOrderAllowed = isCancelOrderAllowed,
                                qrCodeType = qrCodeType,
                                crm301OverloadStatus = crm301OverloadStatus.toInt(),
                                qrCode = qrCode
                            )
                        )
                    }
                }
                // Published after each record, so a packet with several parts publishes several
                // times.
                publishCurrentOrder()
            }
        }
    }

    /**
     * Layout: 1 state byte, used as an index into TripCalcOrderState values, then the 4-byte order
     * id. An index outside the values, or an id other than the current order's, is ignored.
     */
    override fun receiveTripCalcOrderState(inBuffer: ByteArray) {
        val index = 0

        val stateValue = inBuffer[index].toInt()
        val tripCalcOrderState = TripCalcOrderState.values().getOrNull(stateValue)

        val orderId = ByteaToInt(inBuffer, index + 1)

        if (orderId == state.currentOrder.orderId && tripCalcOrderState != null) {
            tripCalcOrderStateSubject.onNext(tripCalcOrderState)
        }
    }

    /**
     * The offset is an IntRef starting after the 4-byte id and is handed to LeaseContractMapper
     * with the buffer. A packet for another order is ignored.
     */
    override fun receiveUseLeaseContract(inBuffer: ByteArray) {
        val offset = Ref.IntRef()
        val orderId = ByteaToInt(inBuffer, offset.element)
        offset.element += 4
        if (orderId == state.currentOrder.orderId) {
            updateCurrentOrder(
                orderId,
                LeaseContractMapper(inBuffer, offset)
            )
            publishCurrentOrder()
        }
    }

    /**
     * Emitted every time; observeCombinedOrderCreation filters and drops repeats.
     */
    override fun receiveCreateNewCombinedOrder(currentOrderId: Int, orderPartId: Int) {
        LogUtils.debug("receiveCreateNewCombinedOrder $currentOrderId $orderPartId")
        combinedOrderSubject.onNext(CombinedOrderCreation(currentOrderId, orderPartId))
    }

    /**
     * Points are typed by position, first Start, last Finish, the rest Stop numbered from 1, with
     * ids index + 1. The zero filter runs afterwards, so ids and stop numbers keep gaps. Example:
     * (0,0), (1,1), (2,2), (3,3) give Stop(1) id 2, Stop(2) id 3 and Finish id 4, and the start is
     * dropped.
     */
    private fun getRoutePoints(mapPoints: List<MapPoint>): List<RoutePoint> {
        var stopPointNumber = 0
        return mapPoints
            .mapIndexed { index, mapPoint ->
                return@mapIndexed when {
                    index == 0 -> RoutePoint(
                        id = index + 1,
                        type = RoutePointType.Start,
                        mapPoint = mapPoint
                    )

                    index == mapPoints.size - 1 -> RoutePoint(
                        id = index + 1,
                        type = RoutePointType.Finish,
                        mapPoint = mapPoint
                    )

                    else -> {
                        stopPointNumber++
                        RoutePoint(
                            id = index + 1,
                            type = RoutePointType.Stop(stopPointNumber),
                            mapPoint = mapPoint
                        )
                    }
                }
            }
            .filter {
                // A point is dropped when either coordinate is exactly 0.0.
                it.mapPoint.latitude != 0.0 && it.mapPoint.longitude != 0.0
            }
    }
}

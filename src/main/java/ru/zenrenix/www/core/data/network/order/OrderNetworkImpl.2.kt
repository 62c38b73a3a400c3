package ru.zenrenix.www.core.data.network.order

import android.util.SparseArray
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.time.LocalDateTime
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.BaseNetwork
import ru.zenrenix.www.core.data.network.NetworkSubject
import ru.zenrenix.www.core.data.network.auction.AuctionNetwork
import ru.zenrenix.www.core.data.network.paymentqrcode.PaymentQrCodeNetwork

class OrderNetworkImpl @Inject constructor(
    private val network: Network,
    private val paymentQrCodeNetwork: PaymentQrCodeNetwork,
    private val auctionNetwork: AuctionNetwork
) : BaseNetwork(), OrderNetwork {

    /**
     * These negative values go wherever a parking id is expected, so one subscribe or request call
     * can target a list other than a real parking.
     */
    private companion object {
        const val FREE_ORDERS_PARKING_ID = -1
        const val FREE_PRE_ORDERS_PARKING_ID = -2
        const val MY_PRE_ORDERS_PARKING_ID = -3
        const val MY_QUEUE_ORDERS_PARKING_ID = -4
    }

    private val parkingOrdersSubject = NetworkSubject<SparseArray<List<OrderResponse>>>(SparseArray())
    private val freeOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val freePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val freeAndFreePreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myPreOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    private val myQueueOrdersSubject = NetworkSubject<List<OrderResponse>>(emptyList())
    /**
     * No initial value, so there is nothing to emit until an order is pushed.
     */
    private val currentOrderSubject = NetworkSubject<OrderResponse>()
    private val driverOrderIdsSubject = NetworkSubject<Set<Int>>(emptySet())
    private val auctionOrderSubject = NetworkSubject<OrderResponse>()

    private val combinedOrderSubject = NetworkSubject(CombinedOrderCreation())

    private val freeOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    private val freePreOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    private val freeAndFreePreOrdersInfoSubject = NetworkSubject<List<FreeOrderInfoResponse>>(emptyList())
    private val myPreOrdersCountSubject = NetworkSubject(0)
    private val myQueueOrdersCountSubject = NetworkSubject(0)

    private val borderOrderStartFinish = NetworkSubject(Unit)

    /**
     * These publish subjects replay nothing, so a subscriber only sees events sent after it
     * subscribes.
     */
    private val tripCalcOrderStateSubject = PublishSubject.create<TripCalcOrderState>()
    private val waitingOrderStateSubject = PublishSubject.create<Int>()
    private val startWaitDateSubject = PublishSubject.create<LocalDateTime>()

    private val acceptOrderResultSubject = PublishSubject.create<OrderAcceptResult>()
    /**
     * Unlike the subjects around it, this one replays its latest set to new subscribers and starts
     * empty.
     */
    private val acceptOrderDelayedResultSubject = BehaviorSubject.createDefault<Set<Int>>(emptySet())
    private val getPreOrderResultSubject = PublishSubject.create<OrderAcceptResult>()
    private val getPreOrderConfirmResultSubject = PublishSubject.create<Int>()
    private val inQueueOrderResultSubject = PublishSubject.create<Unit>()
    private val inQueueOrderConfirmResultSubject = PublishSubject.create<Int>()
    private val clientNotOutResultSubject = PublishSubject.create<Unit>()
    private val cancelPreOrderResultSubject = PublishSubject.create<Unit>()
    private val orderFinishedResultSubject = PublishSubject.create<OrderFinishedResult>()
    private val deleteCurrentWayPointsSubject = PublishSubject.create<Int>()
    private val newPartOfCombineOrderSubject = PublishSubject.create<Int>()

    @Volatile
    private var state = OrderNetworkState()

    override fun observeIsNetworkConnected(): Observable<Boolean> {
        return network.observeIsConnected()
    }

    /**
     * A parking with no entry in the array yields an empty list rather than null.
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

    override fun observeFreeAndFreePreOrders(orderIds: Set<Int>): Observable<List<OrderResponse>> {
        // An empty set means no filter, so every order is returned, not none.
        return if (orderIds.isEmpty()) freeAndFreePreOrdersSubject.observeValue() else freeAndFreePreOrdersSubject.observeValue().map { orders -> orders.filter { it.id in orderIds } }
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
     * Repeated equal counts are not re-emitted.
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

    override fun sendGetOrdersById(parkOrders: Map<Int, Set<Int>>) {
        // The state is updated before the request goes out, so it already holds the map when the
        // request is sent.
        state = state.copy(getOrdersByIdParkOrders = parkOrders)

        // Only the ids are sent, not the parking grouping, and duplicates are kept. For example,
        // {1: {5, 7}, 2: {7}} sends [5, 7, 7].
        network.sendRequestOrderById(parkOrders.values.flatten())
    }

    /**
     * Emits only when the matching order changes by equals, appears or disappears. Updates that
     * touch only other orders in the list are dropped.
     */
    override fun observeFreeOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freeOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeFreePreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freePreOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeMyPreOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return myPreOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

    override fun observeMyQueueOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return myQueueOrdersSubject
            .observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

    /**
     * An unknown parking and an order missing from a known parking both give an empty Optional.
     */
    override fun observeParkingOrder(orderId: Int, parkingId: Int): Observable<Optional<OrderResponse>> {
        return parkingOrdersSubject
            .observeValue()
            .map { parkingOrders -> Optional.ofNullable(parkingOrders.get(parkingId)?.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

    /**
     * observeOptional is used because this subject starts with no value. An auction order with a
     * different id also maps to empty.
     */
    override fun observeAuctionOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return auctionOrderSubject
            .observeOptional()
            .map { auctionOrder -> auctionOrder.filter { it.id == orderId } }
            .distinctUntilChanged()
    }

    /**
     * Reads the free orders list, so it emits the same as observeFreeOrder.
     */
    override fun observeAuctionFreeOrder(orderId: Int): Observable<Optional<OrderResponse>> {
        return freeOrdersSubject.observeValue()
            .map { orders -> Optional.ofNullable(orders.firstOrNull { it.id == orderId }) }
            .distinctUntilChanged()
    }

}

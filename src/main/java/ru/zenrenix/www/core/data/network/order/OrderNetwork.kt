/*
 * Declares the order contract. Parking, free, free pre-, my pre- and my queue order lists are
 * requested through sendGet methods and read as observe streams, and each has a single-order
 * stream wrapped in Optional. Parking, free and free pre-order lists also have subscribe and
 * unsubscribe pairs. Accept, pre-order, queue, move, at-place, client, finish and cancel calls
 * return Completable, while their results come back through separate receive methods and observe
 * streams. Incoming packets arrive as raw byte buffers, some with a size, or as decoded values.
 */
package ru.zenrenix.www.core.data.network.order

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.data.network.NetworkHolder

interface OrderNetwork {

    fun observeIsNetworkConnected(): Observable<Boolean>

    /**
     * Keyed by parking id, like the subscribe, unsubscribe and get calls for a parking.
     */
    fun observeParkingOrders(parkingId: Int): Observable<List<OrderResponse>>

    fun observeFreeOrders(): Observable<List<OrderResponse>>

    fun observeFreePreOrders(): Observable<List<OrderResponse>>

    /**
     * Takes a set of order ids, unlike the other free-order streams.
     */
    fun observeFreeAndFreePreOrders(orderIds: Set<Int>): Observable<List<OrderResponse>>

    fun observeMyPreOrders(): Observable<List<OrderResponse>>

    fun observeMyQueueOrders(): Observable<List<OrderResponse>>

    /**
     * These info streams carry FreeOrderInfoResponse, not full orders.
     */
    fun observeFreeOrdersInfo(): Observable<List<FreeOrderInfoResponse>>

    fun observeFreePreOrdersInfo(): Observable<List<FreeOrderInfoResponse>>

    fun observeFreeAndFreePreOrdersInfo(): Observable<List<FreeOrderInfoResponse>>

    /**
     * Counts only, next to the full lists above.
     */
    fun observeMyPreOrdersCount(): Observable<Int>

    fun observeMyQueueOrdersCount(): Observable<Int>

    fun observeBorderOrderStartFinish(): Observable<Unit>

    /**
     * Each subscribe call has an unsubscribe counterpart below with the same argument.
     */
    fun sendSubscribeParkingOrders(parkingId: Int)

    fun sendSubscribeFreeOrders()

    fun sendSubscribeFreePreOrders()

    fun sendUnSubscribeParkingOrders(parkingId: Int)

    fun sendUnSubscribeFreeOrders()

    fun sendUnSubscribeFreePreOrders()

    fun sendGetParkingOrders(parkingId: Int)

    fun sendGetFreeOrders()

    fun sendGetFreePreOrders()

    fun sendGetMyPreOrders()

    fun sendGetMyQueueOrders()

    fun sendGetOrdersById(parkOrders: Map<Int, Set<Int>>)

    /**
     * Single-order streams wrap the order in Optional, so an empty value can be emitted.
     */
    fun observeFreeOrder(orderId: Int): Observable<Optional<OrderResponse>>

    fun observeFreePreOrder(orderId: Int): Observable<Optional<OrderResponse>>

    fun observeMyPreOrder(orderId: Int): Observable<Optional<OrderResponse>>

    fun observeMyQueueOrder(orderId: Int): Observable<Optional<OrderResponse>>

    /**
     * Needs both the order id and its parking id.
     */
    fun observeParkingOrder(orderId: Int, parkingId: Int): Observable<Optional<OrderResponse>>

    fun observeAuctionOrder(orderId: Int): Observable<Optional<OrderResponse>>

    fun observeAuctionFreeOrder(orderId: Int): Observable<Optional<OrderResponse>>

    /**
     * The current order is wrapped in NetworkHolder, not Optional.
     */
    fun observeCurrentOrder(): Observable<NetworkHolder<OrderResponse>>

    fun observeStartWaitingState(): Observable<Int>

    fun observeStartWaitDate(): Observable<LocalDateTime>

    fun observeTripCalcOrderState(): Observable<TripCalcOrderState>

    fun getDriverOrderIds(): MutableSet<Int>

    /**
     * An OrderAcceptResult has its own receive method and stream apart from this Completable.
     */
    fun sendAcceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable

    fun sendAcceptCurrentOrder(minutes: Int): Completable

    /**
     * Pre-orders and queue orders each have a request call and a separate Confirm call.
     */
    fun sendGetPreOrder(orderId: Int): Completable

    fun sendGetPreOrderConfirm(orderId: Int): Completable

    fun sendInQueueOrder(orderId: Int): Completable

    fun sendInQueueOrderConfirm(orderId: Int): Completable

    fun sendMoveToAddress(orderId: Int): Completable

    /**
     * At-place and client-inside also take currentTime as a Long.
     */
    fun sendAtPlaceCurrentOrder(orderId: Int, currentTime: Long): Completable

    fun sendClientInsideCurrentOrder(orderId: Int, currentTime: Long): Completable

    fun sendClientNotOutCurrentOrder(orderId: Int): Completable

    /**
     * Finishing the current order takes no id.
     */
    fun sendFinishCurrentOrder(): Completable

    /**
     * Cancel calls carry a refuse reason id and comment; the current-order variant takes no order
     * id.
     */
    fun sendCancelCurrentOrder(refuseReasonId: Int, refuseReasonComment: String): Completable

    fun sendCancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable

    fun sendCancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable

    fun sendPhoneConnectClientAndDriver(orderId: Int)

    fun receiveCurrentOrderStatus(orderId: Int, state: OrderStateResponse)

    /**
     * Overloaded: this one takes only a result, and the one further down also takes a raw buffer.
     */
    fun receiveRemoveCurrentOrder(result: OrderFinishedResult)

    fun receiveDriverOrderIds(inBuffer: ByteArray)

    fun receiveOrderCancelledWithId(result: OrderFinishedResult, orderId: Int)

    fun receiveRemoveCurrentOrder(inBuffer: ByteArray, result: OrderFinishedResult)

    fun receiveDriverTimeToStartAddress(inBuffer: ByteArray)

    fun receiveAuctionOrder(order: OrderResponse)

    /**
     * CombinedOrderCreation defaults to zeros; receiveCreateNewCombinedOrder takes the same two
     * ids.
     */
    fun observeCombinedOrderCreation(): Observable<CombinedOrderCreation>

    fun observeNewPartOfCombinedOrder(): Observable<Int>

    fun receiveNewPartOfCombinedOrder(orderId: Int)

    /**
     * Per-part actions mirror the current-order ones but take orderPartId.
     */
    fun sendOrderPartAtPlace(orderPartId: Int, currentTime: Long): Completable

    fun sendOrderPartClientNotOut(orderPartId: Int): Completable

    fun sendOrderPartClientInside(orderPartId: Int, currentTime: Long): Completable

    fun sendOrderPartFinish(orderPartId: Int): Completable

    fun sendCurrentWayPoint(orderId: Int, pointId: Int)

    /**
     * Free-order accept and free pre-order results both use OrderAcceptResult.
     */
    fun observeAcceptFreeOrderResult(): Observable<OrderAcceptResult>

    fun observeGetFreePreOrderResult(): Observable<OrderAcceptResult>

    fun observeCancelPreOrderResult(): Observable<Unit>

    fun observeOrderFinishedResult(): Observable<OrderFinishedResult>

    fun observeDeleteCurrentWayPoints(): Observable<Int>

    fun receiveAcceptOrderResult(result: OrderAcceptResult)

    fun receiveGetPreOrderResult(result: OrderAcceptResult)

    /**
     * The queue result is only a Boolean.
     */
    fun receiveInQueueOrderResult(isSuccess: Boolean)

    fun receiveClientNotOutResult()

    fun receiveCancelPreOrderResult()

    fun receiveWaitingOrderResult(inBuffer: ByteArray)

    fun receiveParkingStates(inBuffer: ByteArray)

    fun receiveSubscribeOrdersChanges(inBuffer: ByteArray)

    fun receiveLastParkingId(inBuffer: ByteArray)

    fun receiveParkingOrders(list: List<OrderResponse>)

    fun receiveIncomingOrder(order: OrderResponse)

    fun receiveCurrentOrderChanged(orderId: Int, startAddress: String)

    fun receiveIsOrderConfirmedInMyQueue(inBuffer: ByteArray)

    fun receiveBorderOrderStartFinish()

    /**
     * The numbered order info receivers take raw buffers; 8, 10, 24, 25, 26, 33 and 40 also take a
     * size.
     */
    fun receiveOrderInfo1(inBuffer: ByteArray)

    fun receiveOrderInfo2(inBuffer: ByteArray)

    fun receiveOrderInfo3(inBuffer: ByteArray)

    fun receiveOrderLastInfo(inBuffer: ByteArray)

    fun receiveOrderInfo5(inBuffer: ByteArray)

    fun receiveOrderInfo6(inBuffer: ByteArray)

    fun receiveOrderInfo7(inBuffer: ByteArray)

    fun receiveOrderInfo8(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo9(inBuffer: ByteArray)

    fun receiveOrderInfo10(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo11(inBuffer: ByteArray)

    fun receiveOrderInfo12(inBuffer: ByteArray)

    fun receiveOrderInfo13(inBuffer: ByteArray)

    fun receiveOrderInfo14(inBuffer: ByteArray)

    fun receiveOrderInfo15(inBuffer: ByteArray)

    fun receiveOrderInfo16(inBuffer: ByteArray)

    fun receiveOrderInfo17(inBuffer: ByteArray)

    fun receiveOrderInfo18(inBuffer: ByteArray)

    fun receiveOrderInfo19(inBuffer: ByteArray)

    fun receiveOrderInfo20(inBuffer: ByteArray)

    fun receiveOrderInfo21(inBuffer: ByteArray)

    fun receiveOrderInfo22(inBuffer: ByteArray)

    fun receiveOrderInfo23(inBuffer: ByteArray)

    fun receiveOrderInfo24(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo25(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo26(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo27(inBuffer: ByteArray)

    fun receiveOrderInfo28(inBuffer: ByteArray)

    fun receiveOrderInfo29(inBuffer: ByteArray)

    fun receiveOrderInfo30(inBuffer: ByteArray)

    fun receiveOrderInfo31(inBuffer: ByteArray)

    fun receiveOrderInfo32(inBuffer: ByteArray)

    /**
     * The only receiver that returns a value, a MutableMap from Int to Boolean.
     */
    fun receiveOrderInfo33(inBuffer: ByteArray, size: Int): MutableMap<Int, Boolean>

    fun receiveOrderInfo34(inBuffer: ByteArray)

    fun receiveOrderInfo35(inBuffer: ByteArray)

    fun receiveOrderInfo36(inBuffer: ByteArray)

    fun receiveOrderInfo37(inBuffer: ByteArray)

    fun receiveOrderInfo38(inBuffer: ByteArray)

    fun receiveOrderInfo39(inBuffer: ByteArray)

    fun receiveOrderInfo40(inBuffer: ByteArray, size: Int)

    fun receiveOrderInfo41(inBuffer: ByteArray)

    fun receiveOrderInfo42(inBuffer: ByteArray)

    fun receiveOrderInfo43(inBuffer: ByteArray)

    fun receiveOrderInfo44(inBuffer: ByteArray)

    fun receiveCombinedOrderExtraInfo(inBuffer: ByteArray)

    fun receiveTripCalcOrderState(inBuffer: ByteArray)

    fun receiveUseLeaseContract(inBuffer: ByteArray)

    /**
     * Takes the two ids that CombinedOrderCreation carries.
     */
    fun receiveCreateNewCombinedOrder(currentOrderId: Int, orderPartId: Int)
}

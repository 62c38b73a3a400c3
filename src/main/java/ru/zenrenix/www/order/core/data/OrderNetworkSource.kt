/*
 * Declares the network calls for an order's life cycle as RxJava types. Commands return
 * Completable, which reports only completion or an error. Observe methods return Observable
 * streams of Optional<OrderResponse>, so a stream can emit an empty value rather than an order.
 * Calls fall into groups: pre-orders, free and parking orders, the driver's queue, steps of the
 * current order, and steps of an order part.
 */
package ru.zenrenix.www.order.core.data

import io.reactivex.Completable
import io.reactivex.Observable

import java.time.LocalDateTime
import java.util.Optional

import ru.zenrenix.www.core.data.network.order.OrderResponse

interface OrderNetworkSource {

    fun getPreOrder(orderId: Int): Completable
    fun getPreOrderConfirm(orderId: Int): Completable
    fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun observeFreePreOrder(orderId: Int): Observable<Optional<OrderResponse>>
    fun observeMyPreOrder(orderId: Int): Observable<Optional<OrderResponse>>

    fun observeFreeOrder(orderId: Int): Observable<Optional<OrderResponse>>
    fun observeParkingOrder(orderId: Int, parkingId: Int): Observable<Optional<OrderResponse>>

    fun acceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable

    fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable

    fun inQueueOrder(orderId: Int): Completable
    fun inQueueOrderConfirm(orderId: Int): Completable
    fun observeMyQueueOrder(orderId: Int): Observable<Optional<OrderResponse>>

    /**
     * The default isCombineOrder of false applies to callers going through this interface; an
     * override cannot redeclare it.
     */
    fun moveToAddress(orderId: Int, isCombineOrder: Boolean = false): Completable
    fun atPlaceOrder(orderId: Int, useStartWaitingState: Boolean, currentTime: Long): Completable
    fun clientNotOut(orderId: Int): Completable
    fun clientInside(orderId: Int, actualWaitTime: Int, currentTime: Long): Completable
    fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun acceptCurrentOrder(orderId: Int, minutes: Int): Completable
    fun finishOrder(): Completable
    fun observeStartWaitDate(): Observable<LocalDateTime>

    /**
     * Order-part calls are keyed by orderPartId alone, except this one, which also needs the
     * order, the start address and the separate-account flag.
     */
    fun atPlaceOrderPart(orderId: Int, orderPartId: Int, startAddressId: Int, useSeparateAccount: Boolean, currentTime: Long): Completable
    fun clientNotOutOrderPart(orderPartId: Int): Completable
    fun clientInsideOrderPart(orderPartId: Int, actualWaitTime: Int, currentTime: Long): Completable
    fun setOrderPartStopChecked(orderPartId: Int, pointId: Int): Completable
    fun finishOrderPart(orderPartId: Int): Completable

    fun observeOrdersInQueueCount(): Observable<Int>
}

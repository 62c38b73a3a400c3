/*
 * Declares the data calls for one regular order; RegularOrderRepositoryImpl forwards them to the
 * network source, the order network, the taximeter and the current order table. Order actions and
 * cancels return Completable. The subscription pairs, the taximeter start and isUseFreeWaitingTime
 * run synchronously.
 */
package ru.zenrenix.www.order.regularorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import ru.zenrenix.www.order.core.domain.OrderCategory

/** The actions and streams of one regular order, as RegularOrderModel uses them. */
interface RegularOrderRepository {
    fun isUseFreeWaitingTime(): Boolean
    fun observeOrdersInQueueCount(): Observable<Int>
    /** The local clock corrected by the server time offset. */
    fun getCurrentTimeInMillis(): Long
    fun subscribeParkingOrders(parkingId: Int)
    fun unsubscribeParkingOrders(parkingId: Int)
    fun subscribeFreeOrders()
    fun unsubscribeFreeOrders()
    fun subscribeFreePreOrders()
    fun unsubscribeFreePreOrders()
    /**
     * In RegularOrderRepositoryImpl, the category picks the current-order accept or the list-order
     * accept, and null minutes are sent as 0.
     */
    fun acceptOrder(orderId: Int, orderCategory: OrderCategory, minutes: Int?, isUsedDelayAccept: Boolean): Completable
    fun inQueueOrder(orderId: Int): Completable
    fun inQueueOrderConfirm(orderId: Int): Completable
    fun getPreOrder(orderId: Int): Completable
    fun getPreOrderConfirm(orderId: Int): Completable
    fun moveToAddress(orderId: Int): Completable
    /**
     * The implementation adds the corrected current time to both of these calls.
     */
    fun atPlaceOrder(orderId: Int, useStartWaitingState: Boolean): Completable
    fun clientInside(orderId: Int, actualWaitTime: Int): Completable
    fun startClientWaiting(orderId: Int, startTime: LocalDateTime): Completable
    fun startTaximeterWaiting()
    fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
}

/*
 * Implements the regular order data calls by delegating. Order actions, cancels and the queue
 * count go to OrderNetworkSource, and list subscriptions go to OrderNetwork. Waiting goes to
 * AppTaximeter, and the client wait start goes to CurrentOrderDao for the signed-in user. Calls
 * that stamp a time pass getCurrentTimeInMillis, which is the device clock shifted by the stored
 * server delta.
 */
package ru.zenrenix.www.order.regularorder.data

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import javax.inject.Inject
import ru.zenrenix.www.core.data.database.dao.order.CurrentOrderDao
import ru.zenrenix.www.core.data.network.order.OrderNetwork
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.data.usersource.UserSource
import ru.zenrenix.www.core.presentation.taximeter.AppTaximeter
import ru.zenrenix.www.order.core.data.OrderNetworkSource
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.regularorder.domain.RegularOrderRepository

class RegularOrderRepositoryImpl @Inject constructor(
    private val userSource: UserSource,
    private val orderNetworkSource: OrderNetworkSource,
    private val orderNetwork: OrderNetwork,
    private val currentOrderDao: CurrentOrderDao,
    private val appTaximeter: AppTaximeter,
    private val appPreference: AppPreference
) : RegularOrderRepository {

    /**
     * Asked of the taximeter on every call; nothing is cached here.
     */
    override fun isUseFreeWaitingTime(): Boolean = appTaximeter.isUseFreeWaitingTime()

    override fun observeOrdersInQueueCount(): Observable<Int> = orderNetworkSource.observeOrdersInQueueCount()

    /**
     * Example: a device clock of 1,000,000 ms and a serverTimeDelta of -2,500 give 997,500. A
     * positive delta moves the time ahead instead.
     */
    override fun getCurrentTimeInMillis(): Long = System.currentTimeMillis() + appPreference.serverTimeDelta

    /**
     * Subscription calls return Unit, so no completion or error reaches the caller.
     */
    override fun subscribeParkingOrders(parkingId: Int) = orderNetwork.sendSubscribeParkingOrders(parkingId)

    override fun unsubscribeParkingOrders(parkingId: Int) = orderNetwork.sendUnSubscribeParkingOrders(parkingId)

    override fun subscribeFreeOrders() = orderNetwork.sendSubscribeFreeOrders()

    override fun unsubscribeFreeOrders() = orderNetwork.sendUnSubscribeFreeOrders()

    override fun subscribeFreePreOrders() = orderNetwork.sendSubscribeFreePreOrders()

    override fun unsubscribeFreePreOrders() = orderNetwork.sendUnSubscribeFreePreOrders()

    /** The current order is accepted by minutes alone; a list order also tells whether delayed accept is used. */
    override fun acceptOrder(orderId: Int, orderCategory: OrderCategory, minutes: Int?, isUsedDelayAccept: Boolean): Completable =
        if (orderCategory == OrderCategory.CategoryCurrent) orderNetworkSource.acceptCurrentOrder(orderId, minutes ?: 0)
        else orderNetworkSource.acceptOrder(orderId, minutes ?: 0, isUsedDelayAccept)

    /**
     * Queue and pre-order requests, and their confirmations, map one to one onto
     * OrderNetworkSource.
     */
    override fun inQueueOrder(orderId: Int): Completable = orderNetworkSource.inQueueOrder(orderId)

    override fun inQueueOrderConfirm(orderId: Int): Completable = orderNetworkSource.inQueueOrderConfirm(orderId)

    override fun getPreOrder(orderId: Int): Completable = orderNetworkSource.getPreOrder(orderId)

    override fun getPreOrderConfirm(orderId: Int): Completable = orderNetworkSource.getPreOrderConfirm(orderId)

    override fun moveToAddress(orderId: Int): Completable = orderNetworkSource.moveToAddress(orderId)

    /**
     * Stamps the arrival with the corrected time. useStartWaitingState is passed through
     * unchanged.
     */
    override fun atPlaceOrder(orderId: Int, useStartWaitingState: Boolean): Completable =
        orderNetworkSource.atPlaceOrder(orderId, useStartWaitingState, getCurrentTimeInMillis())

    /**
     * actualWaitTime is forwarded as given, together with the corrected current time.
     */
    override fun clientInside(orderId: Int, actualWaitTime: Int): Completable =
        orderNetworkSource.clientInside(orderId, actualWaitTime, getCurrentTimeInMillis())

    /** Stores when the wait for the client began on the current order. */
    override fun startClientWaiting(orderId: Int, startTime: LocalDateTime): Completable =
        Completable.fromAction { currentOrderDao.updateCurrentOrderWaitDate(userSource.user.id, orderId, startTime) }

    /**
     * Runs synchronously on the taximeter, unlike the Completable calls around it.
     */
    override fun startTaximeterWaiting() = appTaximeter.startWaiting()

    /**
     * Three cancel paths, one each for the current order, a pre-order and a list order. Each sends
     * the given refusal reason id and comment.
     */
    override fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable =
        orderNetworkSource.cancelCurrentOrder(orderId, refuseReasonId, refuseReasonComment)

    override fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable =
        orderNetworkSource.cancelPreOrder(orderId, refuseReasonId, refuseReasonComment)

    override fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable =
        orderNetworkSource.cancelOrder(orderId, refuseReasonId, refuseReasonComment)
}

/*
 * Order streams are chosen by OrderListCategory, so one contract serves every list. The server
 * subscriptions come in matched subscribe and unsubscribe pairs, with the parking pair keyed by
 * parking id. These pairs return nothing, while each order action returns a Completable.
 */
package ru.zenrenix.www.order.orderlist.domain

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/**
 * Orders of each list, their subscriptions on the server, and the order actions of the list.
 */
interface OrderListRepository {

    val currentTimeInMillis: Long

    fun observeOrders(orderCategory: OrderListCategory): Observable<List<OrderListOrder>>

    fun observeDelayedAcceptOrders(orderCategory: OrderListCategory): Observable<List<OrderListDelayedAcceptOrder>>

    fun observeLocaleSettings(): Observable<LocaleSettings>

    fun observeOrdersInQueueCount(): Observable<Int>

    /**
     * Subscription calls return Unit, so no completion or error reaches the caller.
     */
    fun subscribeFreeOrders()

    fun subscribeFreePreOrders()

    fun subscribeParkingOrders(parkingId: Int)

    fun unsubscribeFreeOrders()

    fun unsubscribeFreePreOrders()

    fun unsubscribeParkingOrders(parkingId: Int)

    fun acceptOrder(orderId: Int, startAddressZoneType: Int, isUseDelayedAccept: Boolean): Completable

    fun inQueueOrder(orderId: Int): Completable

    fun inQueueOrderConfirm(orderId: Int): Completable

    fun getPreOrder(orderId: Int): Completable

    fun getPreOrderConfirm(orderId: Int): Completable
}

/*
 * Declares what an order list screen asks of its model, whose state is an OrderListState. The
 * observe calls and the order actions return Completable, which carries only completion or an
 * error, so anything they produce has to reach the screen through that state.
 */
package ru.zenrenix.www.order.orderlist.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface OrderListInteractor : Interactor<OrderListState> {

    fun observeOrders(): Completable

    fun observeDelayedAcceptOrders(): Completable

    fun observeOrderSettings(): Completable

    fun observeLocaleSettings(): Completable

    fun observeIsCurrentOrderExist(): Completable

    fun observeOrdersInQueueCount(): Completable

    fun observeCrewState(): Completable

    fun observeCrewGroupSettings(): Completable

    fun observeServerTimeSettings(): Completable

    fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable

    /**
     * Unlike the other members, this returns nothing, so the caller gets no completion or error to
     * wait for.
     */
    fun chooseOrder(orderId: Int)

    fun acceptOrder(orderId: Int): Completable

    fun inQueueOrder(orderId: Int): Completable

    fun inQueueOrderConfirm(orderId: Int): Completable

    fun getPreOrder(orderId: Int): Completable

    fun getPreOrderConfirm(orderId: Int): Completable
}

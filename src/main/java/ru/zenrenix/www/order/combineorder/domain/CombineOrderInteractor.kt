/*
 * setArguments fixes which order and category the model works on. The observe methods keep the
 * shared state current. The remaining methods act on the whole order or on one part by its id,
 * mostly as Completables that run once subscribed.
 */
package ru.zenrenix.www.order.combineorder.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState
import ru.zenrenix.www.order.core.domain.OrderCategory

/** What CombineOrderViewModel asks of the combined order; CombineOrderModel does it. */
interface CombineOrderInteractor : Interactor<CombineOrderState> {
    /**
     * The fragment calls this from onCreate, on every creation.
     */
    fun setArguments(orderId: Int, orderCategory: OrderCategory)
    fun observeCombineOrder(): Completable
    fun observeDelayedAcceptOrder(): Completable
    fun observeOrderSettings(): Completable
    fun observeLocaleSettings(): Completable
    fun observeIsCurrentOrderExist(): Completable
    fun observeOrdersInQueueCount(): Completable
    fun observeIsAtPlaceCalcEnabled(): Completable
    fun observeCrewState(): Completable
    fun observeWayPoints(): Completable
    fun observeGetTime(): Completable
    fun observeOrderWaitTime(): Completable
    fun observeServerTimeSettings(): Completable
    fun observeUseNewCombinedOrders(): Completable
    fun observeCanRateClient(): Completable
    fun getNavigatorSettings()
    fun updateCurrentPart(index: Int)
    fun getCurrentTimeInSeconds(): Long
    /**
     * true subscribes and false unsubscribes; both return a Completable.
     */
    fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable
    fun setAcceptOrder(): Completable
    fun setMoveToAddress(): Completable
    fun setInQueueOrder(): Completable
    fun setInQueueOrderConfirm(): Completable
    fun getPreOrder(): Completable
    fun getPreOrderConfirm(): Completable
    fun setOrderPartAtPlace(orderPartId: Int): Completable
    fun setOrderPartClientInside(orderPartId: Int): Completable
    /**
     * Takes both the part's id and the stop's point id.
     */
    fun setOrderPartStopChecked(orderPartId: Int, pointId: Int): Completable
    fun setOrderPartFinish(orderPartId: Int): Completable
    fun setOrderFinish(): Completable
    /**
     * Returns nothing, unlike setDBCalcOrderPart, which returns a Completable.
     */
    fun setCalcOrderPartTaximeter(orderPartId: Int)
    fun setDBCalcOrderPart(orderPartId: Int): Completable
    fun setCancelOrder(): Completable
    fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState?
    fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus
    /**
     * A direct Boolean read, beside the observeUseNewCombinedOrders stream.
     */
    fun useNewCombinedOrders(): Boolean
}

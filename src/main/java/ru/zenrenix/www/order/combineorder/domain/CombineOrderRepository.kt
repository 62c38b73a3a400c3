/*
 * Declares the operations the combined-order feature relies on. Actions on an order or order part
 * return Completable, changing state arrives as Observable streams, and a few settings and
 * taximeter values are read synchronously. The single default method sends a subscribe or
 * unsubscribe request to either the parking calls or the free-order calls, depending on the order
 * category.
 */
package ru.zenrenix.www.order.combineorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.map.WayPoint
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.domain.usecase.taximeter.CurrentTaximeterState
import ru.zenrenix.www.core.presentation.taximeter.AmountModifyEnum
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderCategory

interface CombineOrderRepository {

    fun getNavigatorSettings(): NavigatorSettings
    fun observeWayPoints(orderId: Int, orderCategory: OrderCategory): Observable<List<WayPoint>>

    fun getPreOrder(orderId: Int): Completable
    fun getPreOrderConfirm(orderId: Int): Completable

    /**
     * Optional lets the stream signal that there is no current order without emitting null, which
     * RxJava 2 streams reject.
     */
    fun observeCurrentOrder(): Observable<Optional<CombineOrder>>
    fun observeOrdersInQueueCount(): Observable<Int>
    fun observeCombineOrder(orderId: Int, orderCategory: OrderCategory): Observable<Optional<CombineOrder>>
    fun observeDelayedAcceptOrder(orderId: Int, orderCategory: OrderCategory): Observable<Optional<CombineOrderDelayedAccept>>
    fun observeLocaleSettings(): Observable<LocaleSettings>

    fun inQueueOrder(orderId: Int): Completable
    fun inQueueOrderConfirm(orderId: Int): Completable

    fun acceptOrder(orderId: Int, minutes: Int, isUsedDelayAccept: Boolean): Completable
    fun acceptCurrentOrder(orderId: Int, minutes: Int): Completable

    fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable

    fun moveToAddress(orderId: Int): Completable
    fun atPlaceOrderPart(orderId: Int, orderPartId: Int, startAddressId: Int, useSeparateAccount: Boolean): Completable
    fun clientInsideOrderPart(orderPartId: Int, actualWaitTime: Int): Completable
    fun finishOrderPart(orderPartId: Int): Completable
    fun finishOrder(): Completable

    fun observeCanRateClient(): Observable<Boolean>
    fun observeIsUsedTaximeter(): Observable<Boolean>

    /**
     * The result is nullable, so callers must handle a missing taximeter state.
     */
    fun getCurrentTaximeterState(orderId: Int): CurrentTaximeterState?
    fun getCurrentTimeInSeconds(): Long
    fun setDBCalcOrderPart(orderPartId: Int) : Completable
    fun setCalcOrderPartTaximeter(orderPartId: Int)
    /**
     * The default orderId of 0 holds for every implementation, because Kotlin overrides cannot
     * redeclare default arguments.
     */
    fun getAmountModify(orderId : Int = 0): AmountModifyEnum
    fun getFreeWaitingTime(orderId : Int = 0): Long
    fun isUsePayWaiting(orderId : Int = 0): Boolean
    fun isUseFreeWaitingTime(orderId: Int) : Boolean
    fun subscribeFreeOrders()
    fun unsubscribeFreeOrders()
    fun subscribeParkingOrders(parkingId: Int)
    fun unsubscribeParkingOrders(parkingId: Int)
    fun setOrderPartStopChecked(orderPartId: Int, pointId: Int): Completable
    fun getOrderStateFromTaximeter(taximeterOrderStateOrdinal: Int): OrderStatus
    fun observeUseNewCombinedOrders(): Observable<Boolean>
    fun useNewCombinedOrders(): Boolean

    /**
     * orderId is not used here. Parking categories pass their parkingId, and categories other than
     * parking or free yield Unit. For example, CategoryParking with parkingId 7 and subscribe
     * false calls unsubscribeParkingOrders(7).
     */
    fun subscribeUnsubscribeOrder(orderId: Int, orderCategory: OrderCategory, subscribe: Boolean) = when (orderCategory) {
        is OrderCategory.CategoryParking ->
            if (subscribe) subscribeParkingOrders(orderCategory.parkingId) else unsubscribeParkingOrders(orderCategory.parkingId)
        // Matched by equality with CategoryFree, whereas the parking branch uses a type check.
        OrderCategory.CategoryFree -> if (subscribe) subscribeFreeOrders() else unsubscribeFreeOrders()
        else -> Unit
    }
}

/*
 * Contract for the auction order data. Most members are streams about one order id, the two sums
 * are one-shot Singles, and refuseOrder, sendConfirmOrder, subscribeOrders and unsubscribeOrders
 * send requests and return no result. AuctionOrderPresenter calls subscribeOrders on first attach
 * and unsubscribeOrders on destroy, so the two come in pairs.
 */
package ru.zenrenix.www.order.auction.auctionorder.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderCategory
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderInfo
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionSettings
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingInfo
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/** The auction order and its waiting sheet, as AuctionOrderModel and AuctionWaitingModel use them. */
interface AuctionOrderRepository {
    fun observeAuctionSettings(): Observable<AuctionSettings>
    /** The driver's current order id, empty while there is none. */
    fun observeCurrentOrder(): Observable<Optional<Int>>
    fun observeAuctionOrderInfo(orderId: Int): Observable<AuctionOrderInfo>
    /** The order in the free list, empty once it has left it. */
    fun observeFreeOrders(orderId: Int): Observable<Optional<OrderListOrder>>
    fun observeRefusedOrderId(): Observable<Int>
    /**
     * One value, the client's cost for the order in the given category; as a Single it can fail
     * instead.
     */
    fun getClientSum(orderId: Int, orderCategory: AuctionOrderCategory): Single<Float>
    fun getDriverSum(orderId: Int, orderCategory: AuctionOrderCategory): Single<Float>
    /**
     * Each new positive cost of the order, with repeats dropped.
     */
    fun observeChangedSumOrder(orderId: Int): Observable<Float>
    /**
     * True once the driver's time for the order is over, false otherwise; emitted only on change.
     */
    fun observeOrderDriverTimeExpired(orderId: Int): Observable<Boolean>
    fun observeAuctionOrderStatus(orderId: Int): Observable<AuctionOrderStatus>
    fun refuseOrder(orderId: Int)
    fun sendConfirmOrder(orderId: Int, cost: Float)
    /**
     * Stores the driver's offer so that getDriverSum can return it later.
     */
    fun saveDriverOrderCost(orderId: Int, cost: Float): Completable
    /**
     * Call before observeFreeOrders, which uses the category given here.
     */
    fun subscribeOrders(orderCategory: AuctionOrderCategory)
    fun unsubscribeOrders()
    fun observeLocaleSettings(): Observable<LocaleSettings>
    fun observeAuctionWaitingInfo(orderId: Int): Observable<AuctionWaitingInfo>
    fun observeAuctionOrderConfirmResult(orderId: Int): Observable<Optional<AuctionOrderConfirmResult>>
    fun observeTMConnect(): Observable<Boolean>
}

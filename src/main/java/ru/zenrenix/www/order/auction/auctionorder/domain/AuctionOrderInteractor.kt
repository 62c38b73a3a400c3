/*
 * Contract between AuctionOrderPresenter and its model. The presenter subscribes once to each
 * observe and get stream and disposes of them on destroy. The on methods, refuseOrder and
 * saveOrder carry the driver's actions.
 */
package ru.zenrenix.www.order.auction.auctionorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.domain.Interactor

/** What the auction order screen asks of its model (AuctionOrderModel). */
interface AuctionOrderInteractor : Interactor<AuctionOrderState> {
    val orderId: Int
    fun getOrderConfirmCost(): Float
    fun refuseOrder()
    fun observeAuctionSettings(): Completable
    fun observeCurrentOrderId(): Observable<Optional<Int>>
    fun observeOrder(): Observable<AuctionOrderInfo>
    fun observeFreeOrders(): Completable
    fun observeRefusedOrder(): Completable
    fun getCostByClient(): Single<Float>
    fun getCostByDriver(): Single<Float>
    fun observeChangedOrderCost(): Observable<Float>
    fun observeOrderDriverTimeExpired(): Completable
    fun observeOrderStatus(): Observable<AuctionOrderStatus>
    /**
     * Takes the cost as the text the driver typed.
     */
    fun onChangeCost(costStr: String)
    fun onAddCost(isSubtract: Boolean)
    fun onConfirmOrder()
    fun tryCloseOrder()
    /**
     * The presenter subscribes to it before it calls onConfirmOrder.
     */
    fun saveOrder(): Completable
    fun subscribeOrders()
    fun unsubscribeOrders()
    fun onFinishWaitingDialog()
}

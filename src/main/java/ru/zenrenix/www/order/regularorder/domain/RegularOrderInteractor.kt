/*
 * Declares the regular order model contract over RegularOrderState. RegularOrderPresenter
 * subscribes each observe call once and disposes it on destroy. The actions take no order id
 * because the model already holds its order.
 */
package ru.zenrenix.www.order.regularorder.domain

import io.reactivex.Completable
import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.Interactor

/** What the regular order screen asks of its model (RegularOrderModel). */
interface RegularOrderInteractor : Interactor<RegularOrderState> {
    fun observeOrder(): Completable
    fun observeDelayedAcceptOrder(): Completable
    fun observeOrderSettings(): Completable
    fun observeGetTime(): Completable
    fun observeWaitTime(): Completable
    fun observeIsCurrentOrderExist(): Completable
    fun observeCrewState(): Completable
    fun observeOrdersInQueueCount(): Completable
    fun observeServerTimeSettings(): Completable
    /**
     * The one plain value here, read synchronously, unlike the Completable calls.
     */
    fun getCurrentTimeInMillis(): Long
    fun observeTemplateMinutes(): Completable
    fun observeIsAtPlaceEnabledByLocation(): Completable
    fun subscribeUnsubscribeOrders(subscribe: Boolean): Completable
    /**
     * The presenter passes null for the slider accept and a number for a minute button.
     */
    fun setAcceptOrder(minute: Int?): Completable
    fun setInQueueOrder(): Completable
    fun setInQueueOrderConfirm(): Completable
    fun getPreOrder(): Completable
    fun getPreOrderConfirm(): Completable
    fun setMoveToAddress(): Completable
    fun setAtPlaceOrder(): Completable
    fun setClientInside(): Completable
    fun setCancelOrder(): Completable
    fun startClientWaiting(startTime: LocalDateTime): Completable
    fun startTaximeterWaiting(): Completable
}

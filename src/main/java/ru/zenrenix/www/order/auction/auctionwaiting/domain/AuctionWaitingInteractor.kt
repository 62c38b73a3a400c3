/*
 * Declares what the auction waiting sheet's presenter uses. The presenter subscribes to each
 * stream only for its effect and ignores the values it emits. It renders everything from the
 * shared AuctionWaitingState instead.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.domain

import io.reactivex.Observable
import java.util.Optional
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.locale.LocaleSettings

/** What the auction waiting sheet asks of its model (AuctionWaitingModel). */
interface AuctionWaitingInteractor : Interactor<AuctionWaitingState> {
    fun observeCurrentOrder(): Observable<Optional<Int>>
    fun observeLocaleSettings(): Observable<LocaleSettings>
    fun observeAuctionOrderInfo(): Observable<AuctionWaitingInfo>
    /**
     * The presenter passes the current timeout as count. It disposes the previous countdown before
     * it asks for a new one.
     */
    fun getTimerObservable(count: Long): Observable<Long>
    fun observeConfirmOrderResult(): Observable<Optional<AuctionOrderConfirmResult>>
    fun observeTMConnect(): Observable<Boolean>
}

/*
 * Holds the waiting sheet's state for one order and one offered cost, and exposes repository
 * streams that write into that state in doOnNext. State changes only while these streams are
 * subscribed. The streams depend on each other through shared state: observeTMConnect sets
 * isConnected and may force NOT_RESPONDING, and observeAuctionOrderInfo reads both to decide
 * whether to accept new info or mark the order cancelled. getTimerObservable counts progress down,
 * and it stops on a cancelled status or a timeout change flagged by the info stream.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.domain

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.auction.AuctionOrderConfirmResult
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.auction.auctionorder.data.AuctionOrderRepository

/**
 * The initial state holds only driverCost, set to the offered cost; the other fields start from
 * AuctionWaitingState defaults.
 */
internal class AuctionWaitingModel @Inject constructor(
    schedulers: RxSchedulers,
    val repository: AuctionOrderRepository,
    @AuctionWaitingDomainModule.AuctionWaitingOrderId private val orderId: Int,
    @AuctionWaitingDomainModule.AuctionWaitingConfirmCost private val confirmCost: Float
) : BaseModel<AuctionWaitingState>(
    AuctionWaitingState(
        driverCost = confirmCost
    ),
    schedulers
), AuctionWaitingInteractor {

    /**
     * Only an id equal to this order marks it DRIVER_ASSIGNED; an empty Optional or another id
     * passes through and changes nothing. There is no observeOn here, so the update runs on the
     * thread the repository emits on.
     */
    override fun observeCurrentOrder(): Observable<Optional<Int>> {
        return repository.observeCurrentOrder()
            .doOnNext { optionalCurrentOrderId ->
                if (optionalCurrentOrderId.isPresent && optionalCurrentOrderId.get() == orderId) {
                    updateState(
                        state.copy(
                            orderInfo = state.orderInfo.copy(
                                orderStatus = AuctionOrderStatus.DRIVER_ASSIGNED
                            )
                        )
                    )
                }
            }
    }

    override fun observeLocaleSettings(): Observable<LocaleSettings> {
        return repository.observeLocaleSettings()
            .ioToMain()
            .doOnNext { localeSettings ->
                updateState(state.copy(currency = localeSettings.currencyName))
            }
    }

    override fun observeAuctionOrderInfo(): Observable<AuctionWaitingInfo> {
        return repository.observeAuctionWaitingInfo(orderId)
            .ioToMain()
            .doOnNext { auctionOrderInfo ->
                val isCanceled =
                    auctionOrderInfo.orderStatus.isCancelled || state.orderInfo.orderStatus == AuctionOrderStatus.NOT_RESPONDING
                // A change counts only after a positive timeout was stored: a stored 30 and an
                // incoming 45 set the flag, while a stored 0 never does.
                val isTimeoutChanged =
                    state.orderInfo.currentTimeout > 0 && auctionOrderInfo.currentTimeout != state.orderInfo.currentTimeout

                // While disconnected, info with timeout 0 also marks the sheet cancelled.
                updateState(
                    state.copy(
                        isCancelled = isCanceled || (!state.isConnected && auctionOrderInfo.timeout == 0L),
                        isTimeoutChanged = isTimeoutChanged
                    )
                )

                // New info replaces the stored info only while connected and not NOT_RESPONDING,
                // so after a disconnect the last status stays.
                if (state.isConnected && state.orderInfo.orderStatus != AuctionOrderStatus.NOT_RESPONDING) {
                    updateState(state.copy(orderInfo = auctionOrderInfo))
                }

                // Cancelling sets progress to -1 and clears isConfirmInProgress.
                if (isCanceled) {
                    updateState(state.copy(progress = -1, isConfirmInProgress = false))
                }
            }
    }

    override fun getTimerObservable(count: Long): Observable<Long> {
        // Emits 1 to count+1, one per second, after a one-second delay; with count 30, progress
        // goes from 29 down to -1.
        return Observable.intervalRange(1, count + 1, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeWhile {
                // The flag is read and then cleared, so one timeout change ends only this timer,
                // and a new timer starts with the flag off.
                val isTimeoutChanged = state.isTimeoutChanged

                if (isTimeoutChanged) {
                    updateState(state.copy(isTimeoutChanged = false))
                }

                // takeWhile completes the stream on a cancelled status or a changed timeout; it
                // does not signal an error.
                !state.orderInfo.orderStatus.isCancelled && !isTimeoutChanged
            }
            .doOnNext { timerTick ->
                updateState(state.copy(progress = count.toInt() - timerTick.toInt()))
            }
    }

    /**
     * Empty results are passed on but leave orderConfirmResult unchanged.
     */
    override fun observeConfirmOrderResult(): Observable<Optional<AuctionOrderConfirmResult>> {
        return repository.observeAuctionOrderConfirmResult(orderId)
            .ioToMain()
            .doOnNext { confirmOrderResult ->
                if (confirmOrderResult.isPresent) {
                    updateState(state.copy(orderConfirmResult = confirmOrderResult))
                }
            }
    }

    override fun observeTMConnect(): Observable<Boolean> {
        return repository.observeTMConnect()
            .observeOn(schedulers.main())
            .doOnNext { isConnected ->
                updateState(state.copy(isConnected = isConnected))

                // On disconnect while waitingResponse is set, the order is forced to
                // NOT_RESPONDING and cancelled. Because that status is stored,
                // observeAuctionOrderInfo then keeps treating the order as cancelled and stops
                // replacing the info.
                if (isConnected.not() && state.waitingResponse) {
                    updateState(
                        state.copy(
                            orderInfo = state.orderInfo.copy(
                                orderStatus = AuctionOrderStatus.NOT_RESPONDING
                            ),
                            progress = -1,
                            isLoading = false,
                            isCancelled = true,
                            waitingResponse = true,
                            isConfirmInProgress = false
                        )
                    )
                }
            }
    }
}

/*
 * On first attach it subscribes to every interactor stream, each tied to the presenter's
 * destruction. It then maps slices of AuctionWaitingState to view calls through mapStateToRender.
 * The presenter never writes state itself: the interactor's streams fill it and this class only
 * reads it. The countdown is the one subscription it replaces while it lives.
 */
package ru.zenrenix.www.order.auction.auctionwaiting.presentation

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingInteractor
import ru.zenrenix.www.order.auction.auctionwaiting.domain.AuctionWaitingState

/**
 * The sheet shown while the driver's offer of an auction order awaits the client: the status, the
 * countdown of the current timeout and the confirm result.
 */
@InjectViewState
class AuctionWaitingPresenter @Inject constructor(
    interactor: AuctionWaitingInteractor
) : BasePresenter<AuctionWaitingState, AuctionWaitingView, AuctionWaitingInteractor>(interactor) {

    /**
     * Holds the running countdown so that a new timeout can stop it first.
     */
    private var timer: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Values are dropped here; subscribing is what keeps the streams running. An error is only
        // logged, and in RxJava that ends the stream.
        disposeOnDestroy(
            interactor.observeTMConnect().subscribeBy(onError = LogUtils::error),
            interactor.observeCurrentOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeLocaleSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeAuctionOrderInfo().subscribeBy(onError = LogUtils::error),
            interactor.observeConfirmOrderResult().subscribeBy(onError = LogUtils::error)
        )

        // Each new timeout restarts the countdown from it.
        mapStateToRender({ it.orderInfo.currentTimeout }) { timeout ->
            if (timeout > 0) {
                // A timeout of 0 or less starts nothing and leaves any running countdown going.
                // Without this dispose, the old and new countdowns would run side by side.
                timer?.dispose()
                timer = interactor.getTimerObservable(timeout).subscribeBy(onError = LogUtils::error)
                // Also registered for destruction, so the last countdown stops with the presenter.
                timer?.let { disposeOnDestroy(it) }
            }
        }
        // The title depends on both the status and the driverIsTrading flag, which the view
        // receives as isWaitingClient.
        mapStateToRender({ it.orderInfo.orderStatus }, { it.orderInfo.driverIsTrading }) { (status, isTrading) ->
            viewState.renderStatusTitle(status, isTrading)
        }
        // The bar's maximum is the order's timeout converted with toInt. For example, a timeout of
        // 30 gives a bar of 30 steps, filled up to the current progress.
        mapStateToRender({ it.orderInfo.timeout }, { it.progress }) { (timeout, progress) ->
            viewState.renderWaitingStatusProgress(timeout.toInt(), progress)
            // The same progress value drives the time label.
            viewState.renderProgressTime(progress)
        }
        // The indicator spins until the countdown starts or the wait ends.
        mapStateToRender({ it.waitingResponse && it.progress < 0 && !it.isCancelled }) { isVisible ->
            viewState.renderWaitingResponse(isVisible)
        }
        // Shows once the wait is cancelled or any status other than UNKNOWN has arrived. For
        // example, status UNKNOWN with no cancel keeps the button hidden.
        mapStateToRender({ it.isCancelled || it.orderInfo.orderStatus != AuctionOrderStatus.UNKNOWN }) { isVisible ->
            viewState.renderCloseButton(isVisible)
        }
        // A cost of 0f or below hides the cost view, though the currency is still passed.
        mapStateToRender({ it.driverCost }, { it.currency }) { (cost, currency) ->
            viewState.renderCost(cost, currency, cost > 0f)
        }
        // An empty Optional renders nothing. A present result is sent once and is not replayed
        // after reattach.
        mapStateToRender({ it.orderConfirmResult }) { result ->
            if (result.isPresent) viewState.renderOrderConfirmResult(result.get())
        }
    }
}

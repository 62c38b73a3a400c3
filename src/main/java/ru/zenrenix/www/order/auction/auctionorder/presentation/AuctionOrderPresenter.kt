/*
 * Starts the model's streams once, renders the auction screen from the model's state and passes
 * the driver's actions on. The list subscription opened on first attach is closed in onDestroy,
 * and every stream is disposed when the presenter is destroyed.
 */
package ru.zenrenix.www.order.auction.auctionorder.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderInteractor
import ru.zenrenix.www.order.auction.auctionorder.domain.AuctionOrderState

/**
 * An auction order: the driver sees the order and the client's cost, offers his own cost and
 * waits for the client's answer in the waiting sheet.
 */
@InjectViewState
class AuctionOrderPresenter @Inject constructor(
    interactor: AuctionOrderInteractor
) : BasePresenter<AuctionOrderState, AuctionOrderView, AuctionOrderInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs before any of the streams below is created.
        interactor.subscribeOrders()
        // Each failure is only logged; RxJava ends a stream after its error, so a failed stream
        // stays stopped for the rest of the screen.
        disposeOnDestroy(
            interactor.observeAuctionSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeCurrentOrderId().subscribeBy(onError = LogUtils::error),
            interactor.observeOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeFreeOrders().subscribeBy(onError = LogUtils::error),
            interactor.observeRefusedOrder().subscribeBy(onError = LogUtils::error),
            interactor.getCostByClient().subscribeBy(onError = LogUtils::error),
            interactor.getCostByDriver().subscribeBy(onError = LogUtils::error),
            interactor.observeChangedOrderCost().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderDriverTimeExpired().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderStatus().subscribeBy(onError = LogUtils::error)
        )

        // Renders the order by interactor.orderId; the category only triggers the call and is not
        // passed on.
        mapStateToRender({ it.orderCategory }) { viewState.renderOrderInfo(interactor.orderId) }
        mapStateToRender({ it.clientOrderCost }) { viewState.renderClientCost(it) }
        // The three fields reach the view together in one renderConfirmCost call.
        mapStateToRender({ it.confirmOrderCost }, { it.isErrorCost }, { it.isVisibleChangingCost }) { (cost, isError, isVisible) ->
            viewState.renderConfirmCost(cost, isError, isVisible)
        }
        // Enabled only when the order can be taken and the offered cost has no error: canGetOrder
        // true with isErrorCost true disables it.
        mapStateToRender({ it.canGetOrder && !it.isErrorCost }) { viewState.renderConfirmButton(it) }
        // The sheet opens on the driver's own offer, or when the server reports him trading.
        mapStateToRender({ it.isExecuteConfirmOrder || it.showWaitingStatusDialog }) { isShown ->
            if (isShown) viewState.showWaitingDialog(interactor.orderId, interactor.getOrderConfirmCost())
        }
        // A false value renders nothing; only true shows the one-shot message.
        mapStateToRender({ it.orderWithoutData }) { if (it) viewState.showOrderNotFound() }
        mapStateToRender({ it.isBackToList }) { if (it) viewState.backToList() }
    }

    fun onChangeCost(cost: String) = interactor.onChangeCost(cost)

    /**
     * isSubtract chooses the direction of the step; the step size is left to the model.
     */
    fun onAddCost(isSubtract: Boolean) = interactor.onAddCost(isSubtract)

    /** The offered cost is kept for the order before it is sent. */
    fun onConfirmOrder() {
        disposeOnDestroy(interactor.saveOrder().subscribeBy(onError = LogUtils::error))
        interactor.onConfirmOrder()
    }

    fun onRefuseOrder() = interactor.refuseOrder()

    fun onFinishWaitingDialog() = interactor.onFinishWaitingDialog()

    override fun onDestroy() {
        // Closes the list subscription that subscribeOrders opened in onFirstViewAttach, before
        // the base class's onDestroy runs.
        interactor.unsubscribeOrders()
        super.onDestroy()
    }
}

/*
 * When the view first attaches, starts the order subscription and all of the interactor's observe
 * streams, then maps RegularOrderState into render calls for the info children, top panel, slider,
 * refuse button and minute buttons. Taps become interactor actions chosen by category and status.
 * Each is disposed with the presenter, except the refusal. Two state pulses start the taximeter
 * wait and store the client wait start. On destroy it unsubscribes from the orders again.
 */
package ru.zenrenix.www.order.regularorder.presentation

import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDateTime
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.order.core.domain.OrderCategory
import ru.zenrenix.www.order.regularorder.domain.RegularOrderInteractor
import ru.zenrenix.www.order.regularorder.domain.RegularOrderState

/**
 * One regular order: a list order the driver may take, or his current order that he leads from
 * the move to the client up to the taximeter with the slider.
 */
@InjectViewState
class RegularOrderPresenter @Inject constructor(
    interactor: RegularOrderInteractor
) : BasePresenter<RegularOrderState, RegularOrderView, RegularOrderInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Every stream has the same error handling: the error is logged and only that stream ends,
        // while the others keep running.
        disposeOnDestroy(
            interactor.subscribeUnsubscribeOrders(true).subscribeBy(onError = LogUtils::error),
            interactor.observeOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeDelayedAcceptOrder().subscribeBy(onError = LogUtils::error),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeGetTime().subscribeBy(onError = LogUtils::error),
            interactor.observeWaitTime().subscribeBy(onError = LogUtils::error),
            interactor.observeIsCurrentOrderExist().subscribeBy(onError = LogUtils::error),
            interactor.observeCrewState().subscribeBy(onError = LogUtils::error),
            interactor.observeOrdersInQueueCount().subscribeBy(onError = LogUtils::error),
            interactor.observeServerTimeSettings().subscribeBy(onError = LogUtils::error),
            interactor.observeTemplateMinutes().subscribeBy(onError = LogUtils::error),
            interactor.observeIsAtPlaceEnabledByLocation().subscribeBy(onError = LogUtils::error)
        )

        // Resent when the id or the category changes, which feeds the child fragments again
        // through renderOrderInfo.
        mapStateToRender({ it.orderId }, { it.orderCategory }) { (orderId, category) ->
            viewState.renderOrderInfo(orderId, category)
        }
        mapStateToRender({ !it.order.isPresent }) { viewState.renderNoAccessibleOrder(it) }
        // Only true shows the message; false renders nothing.
        mapStateToRender({ it.showOrderNotFoundDialog }) { if (it) viewState.showOrderNotFound() }
        mapStateToRender(::toTopPanelItem) { viewState.renderTopPanel(it) }
        mapStateToRender(::toAccentButtonItem) { viewState.renderAccentButton(it) }
        // Minutes are offered only while a list order (not a pre-order) is being taken.
        mapStateToRender({ state ->
            val order = state.order.orElse(null)
            // Example: a list order that is not a pre-order, with template minutes enabled and
            // minutes [5, 10], shows two buttons. The current order or a pre-order shows none.
            if (order != null && state.orderCategory != OrderCategory.CategoryCurrent && !order.isPreOrder &&
                state.templateMinutes.isEnabled
            ) state.templateMinutes.minutes else emptyList()
        }) { viewState.renderMinuteButtons(it) }
        // The waiting pulses of the model start the taximeter's and the client's wait.
        mapStateToRender({ it.startWaitingOrder }) { if (it) run(interactor.startTaximeterWaiting()) }
        // Stores the client wait start only once waiting has started and a time is set;
        // LocalDateTime.MIN means no time yet.
        mapStateToRender({ it.waitingTime }) { (isStarted, time) ->
            if (isStarted && time != LocalDateTime.MIN) run(interactor.startClientWaiting(time))
        }
    }

    /** The slider: the next step of the order in its category and status. */
    fun onAccentButtonClick() {
        val state = interactor.state
        // Without an order, a tap does nothing.
        val order = state.order.orElse(null) ?: return
        when (state.orderCategory) {
            // Current order steps: accept, move to the address, arrive, client inside. Any other
            // status opens the taximeter without a server call.
            OrderCategory.CategoryCurrent -> when (order.status) {
                // Null minutes accept without a minute choice, unlike onMinuteClick.
                OrderStatus.NEW, OrderStatus.WAIT_ACCEPT -> run(interactor.setAcceptOrder(null))
                OrderStatus.ACCEPTED -> run(interactor.setMoveToAddress())
                OrderStatus.MOVE_TO_ADDRESS -> run(interactor.setAtPlaceOrder())
                OrderStatus.AT_PLACE, OrderStatus.CLIENT_NOT_OUT -> run(interactor.setClientInside())
                else -> viewState.showTaximeter()
            }
            // Queued orders confirm, my pre-orders confirm, free pre-orders request, and any other
            // list order accepts without minutes.
            OrderCategory.CategoryMyQueue -> run(interactor.setInQueueOrderConfirm())
            OrderCategory.CategoryMyPre -> run(interactor.getPreOrderConfirm())
            OrderCategory.CategoryFreePre -> run(interactor.getPreOrder())
            else -> run(interactor.setAcceptOrder(null))
        }
    }

    fun onMinuteClick(minutes: Int) = run(interactor.setAcceptOrder(minutes))

    /** The refusal waits for the server's answer after its screen has closed, so it is not disposed with it. */
    fun onRefuseClick() {
        interactor.setCancelOrder().subscribeBy(onError = LogUtils::error)
    }

    override fun onDestroy() {
        // Not passed to disposeOnDestroy, so the unsubscribe keeps running after the presenter is
        // destroyed.
        interactor.subscribeUnsubscribeOrders(false).subscribeBy(onError = LogUtils::error)
        super.onDestroy()
    }

    /**
     * Subscribes an action, logs its errors and ties it to the presenter's lifetime.
     */
    private fun run(completable: Completable) {
        disposeOnDestroy(completable.subscribeBy(onError = LogUtils::error))
    }

    private fun toTopPanelItem(state: RegularOrderState): RegularOrderTopPanelItem {
        // With no order, only the category is filled in.
        val order = state.order.orElse(null) ?: return RegularOrderTopPanelItem(state.orderCategory)
        return RegularOrderTopPanelItem(
            orderCategory = state.orderCategory,
            orderStatus = order.status,
            isPreOrder = order.isPreOrder,
            isSpecialEquipmentOrder = order.isSpecialEquipmentOrder,
            startAddressDate = order.startAddressDate,
            getTime = state.getTime.orElse(null),
            waitTime = state.waitTime.orElse(null),
            isPayWaiting = state.isPayWaiting,
            serverTimeOffset = order.serverTimeOffset,
            serverTimeSettings = state.serverTimeSettings
        )
    }

    private fun toAccentButtonItem(state: RegularOrderState): RegularOrderAccentButtonItem {
        val order = state.order.orElse(null)
        val settings = state.orderSettings.orElse(null)
        // A missing order or missing settings fall back to false or 0. Example for
        // isInQueueEnabled: a limit of 3 with 2 queued orders gives true, with 3 gives false, and
        // no settings give false. driverSentOrderAcceptRequest is false when there is no
        // delayed-accept order.
        return RegularOrderAccentButtonItem(
            orderCategory = state.orderCategory,
            crewState = state.crewState,
            isCurrentOrderExist = state.isCurrentOrderExist,
            orderStatus = order?.status,
            isPreOrder = order?.isPreOrder ?: false,
            isConfirmed = order?.isConfirmed ?: false,
            isCanGetOrder = order?.isCanGetOrder ?: false,
            isInQueueEnabled = settings != null && state.ordersInQueueCount < settings.enabledOrdersInQueueCount,
            isConfirmMyPreEnabled = settings?.canConfirmMyPreOrders ?: false,
            isMoveToAddressEnabled = settings?.isMoveToAddressEnabled ?: false,
            isAtPlaceEnabled = state.isAtPlaceEnabledByLocation,
            timeToStartAddress = order?.timeToStartAddress ?: 0,
            isUsedDelayedAccept = settings?.isUseDelayedAccept ?: false,
            driverSentOrderAcceptRequest = state.delayedAcceptOrder.map { it.driverSentOrderAcceptRequest }.orElse(false)
        )
    }
}

/*
 * Holds the screen state for one auction order and keeps it current by turning repository stream
 * emissions into state updates on the main scheduler. Each observe method returns a stream whose
 * side effects call updateState with a modified copy of the current state. Nothing happens until
 * the caller subscribes; the Completable variants drop the values and only run the side effects.
 * User actions (editing, stepping or confirming the cost) change the state directly and then pass
 * values to the repository. Flags like hasCurrentOrder, set by one stream, are read by others, so
 * results depend on which stream emitted last.
 */
package ru.zenrenix.www.order.auction.auctionorder.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.auction.AuctionOrderStatus
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.core.domain.extensions.ioToMain
import ru.zenrenix.www.order.auction.auctionorder.data.AuctionOrderRepository

class AuctionOrderModel @Inject constructor(
    rxSchedulers: RxSchedulers,
    private val repository: AuctionOrderRepository,
    @AuctionOrderDomainModule.AuctionOrderId override val orderId: Int,
    @AuctionOrderDomainModule.AuctionOrderCategoryType private val orderCategory: AuctionOrderCategory
) : BaseModel<AuctionOrderState>(AuctionOrderState(orderCategory = orderCategory), rxSchedulers),
    AuctionOrderInteractor {

    /**
     * Returns the cost currently held for confirmation, which onChangeCost, onAddCost and
     * getCostByDriver overwrite.
     */
    override fun getOrderConfirmCost(): Float {
        return state.confirmOrderCost
    }

    /**
     * State is updated before the repository call, so observers see the request to go back to the
     * list first.
     */
    override fun refuseOrder() {
        updateState(state.copy(isBackToList = true))
        repository.refuseOrder(orderId)
    }

    /**
     * Supplies minValue, maxValue and incrementValue for the checks in onChangeCost and onAddCost;
     * until this emits, those checks use the initial state's settings.
     */
    override fun observeAuctionSettings(): Completable {
        return repository.observeAuctionSettings()
            .observeOn(schedulers.main())
            .doOnNext {
                updateState(state.copy(auctionSettings = it))
            }
            .ignoreElements()
    }

    /**
     * When the emitted id equals this order, driverAssignedToOrder is set, which stops
     * observeOrder from applying any further emissions.
     */
    override fun observeCurrentOrderId(): Observable<Optional<Int>> {
        return repository.observeCurrentOrder()
            .ioToMain()
            .doOnNext {
                if (it.isPresent && it.get() == orderId) {
                    updateState(
                        state.copy(
                            orderInfo = state.orderInfo.copy(
                                driverAssignedToOrder = true
                            )
                        )
                    )
                }
                // Any current order, this one or another, disables cost editing and taking the
                // order; an empty Optional enables both.
                updateState(
                    state.copy(
                        isVisibleChangingCost = !it.isPresent,
                        canGetOrder = !it.isPresent,
                        hasCurrentOrder = it.isPresent
                    )
                )
            }
    }

    /**
     * Every emission is ignored once driverAssignedToOrder is set, so the info held at assignment
     * time stays in state.
     */
    override fun observeOrder(): Observable<AuctionOrderInfo> {
        return repository.observeAuctionOrderInfo(orderId)
            .observeOn(schedulers.main())
            .doOnNext { info ->
                if (!state.orderInfo.driverAssignedToOrder) {
                    // True only when old and new costs are both positive and differ and the order
                    // id is valid: 150 to 180 gives true, while 0 to 180 on first load gives
                    // false.
                    val timeChanged = state.orderInfo.orderCost != info.orderCost
                            && state.orderInfo.orderCost > 0f && info.orderCost > 0f
                            && info.orderId > 0
                    // the driver timeout is only taken over when the cost changed or no timeout is set yet
                    val driverTimeout =
                        if (timeChanged || state.orderInfo.driverTimeout == 0L) info.driverTimeout else state.orderInfo.driverTimeout
                    // The new info replaces the old entirely, except driverTimeout, which comes
                    // from the choice above.
                    updateState(
                        state.copy(
                            orderInfo = info.copy(driverTimeout = driverTimeout),
                            orderCostChanged = timeChanged
                        )
                    )
                    // orderCostChanged is cleared straight after being set, so it acts as a
                    // one-time signal per emission.
                    updateState(
                        state.copy(orderCostChanged = false)
                    )
                    val currentTrading = state.lastClientOrderCost > 0
                    if (info.orderId > 0) {
                        // While the driver is trading, the remote id is remembered and
                        // waitingStatusDialog is raised.
                        if (info.driverIsTrading) {
                            updateState(
                                state.copy(
                                    remoteOrderId = info.orderId,
                                    waitingStatusDialog = true
                                )
                            )
                            // showWaitingStatusDialog is set only when autoShowWaitingStatusDialog
                            // is off, and is true only if no client timeout response is pending.
                            if (!state.autoShowWaitingStatusDialog) updateState(
                                state.copy(
                                    showWaitingStatusDialog = !state.isWaitingClientTimeoutResponse
                                )
                            )
                        } else if (state.remoteOrderId != info.orderId) {
                            if (orderCategory == AuctionOrderCategory.CategoryFree) info.clientOrderCost
                        }
                    }
                    // Zero or negative client costs never overwrite the last known positive value.
                    if (info.clientOrderCost > 0) {
                        updateState(state.copy(lastClientOrderCost = info.clientOrderCost))
                    }
                    // For incoming auctions, editing and taking the order depend only on
                    // hasCurrentOrder, replacing whatever observeFreeOrders last set.
                    if (orderCategory.isIncomingAuction()) updateState(
                        state.copy(
                            isVisibleChangingCost = !state.hasCurrentOrder,
                            canGetOrder = !state.hasCurrentOrder
                        )
                    )
                }
            }
    }

    /**
     * An empty Optional means this order has no free-order data.
     */
    override fun observeFreeOrders(): Completable {
        return repository.observeFreeOrders(orderId)
            .observeOn(schedulers.main())
            .doOnNext { optional ->
                when {
                    (!optional.isPresent && !orderCategory.isIncomingAuction()) -> {
                        // orderWithoutData pulses only if the order was never assigned to the
                        // driver; in every empty case, the screen goes back to the list and
                        // remoteOrderId is reset to 0.
                        val orderInfo = state.orderInfo
                        if (!orderInfo.driverAssignedToOrder && !orderInfo.wasAssignedToDriver) {
                            // one-shot flag: raised and reset right away
                            updateState(state.copy(orderWithoutData = true))
                            updateState(state.copy(orderWithoutData = false))
                        }
                        updateState(state.copy(isBackToList = true, remoteOrderId = 0))
                    }
                    (optional.isPresent && !orderCategory.isIncomingAuction() && optional.get().isCanGetOrder != state.isVisibleChangingCost) -> {
                        updateState(state.copy(isVisibleChangingCost = optional.get().isCanGetOrder && !state.hasCurrentOrder))
                    }
                }
                // This check also runs for incoming auctions, and a current order still forces
                // canGetOrder to false.
                if (optional.isPresent && state.canGetOrder != optional.get().isCanGetOrder) {
                    updateState(state.copy(canGetOrder = optional.get().isCanGetOrder && !state.hasCurrentOrder))
                }
            }
            .ignoreElements()
    }

    /**
     * Only CategoryAuction orders go back to the list when the refused id matches this order.
     */
    override fun observeRefusedOrder(): Completable {
        return repository.observeRefusedOrderId()
            .observeOn(schedulers.main())
            .doOnNext {
                if (it == orderId && orderCategory == AuctionOrderCategory.CategoryAuction)
                    updateState(state.copy(isBackToList = true))
            }
            .ignoreElements()
    }

    /**
     * Stores the client's sum in clientOrderCost, which observeChangedOrderCost compares against.
     */
    override fun getCostByClient(): Single<Float> {
        return repository.getClientSum(orderId, orderCategory)
            .observeOn(schedulers.main())
            .doOnSuccess {
                updateState(state.copy(clientOrderCost = it))
            }
    }

    /**
     * The driver's sum sets both the displayed driver cost and the cost that onConfirmOrder will
     * send.
     */
    override fun getCostByDriver(): Single<Float> {
        return repository.getDriverSum(orderId, orderCategory)
            .observeOn(schedulers.main())
            .doOnSuccess {
                updateState(state.copy(driverOrderCost = it, confirmOrderCost = it))
            }
    }

    override fun observeChangedOrderCost(): Observable<Float> {
        return repository.observeChangedSumOrder(orderId)
            .observeOn(schedulers.main())
            .doOnNext {
                // Equal sums are skipped, so ORDER_SUM_CHANGED is set only on an actual change.
                if (state.clientOrderCost != it) {
                    updateState(
                        state.copy(
                            clientOrderCost = it, status = AuctionOrderStatus.ORDER_SUM_CHANGED
                        )
                    )
                }
            }
    }

    override fun observeOrderDriverTimeExpired(): Completable {
        return repository.observeOrderDriverTimeExpired(orderId)
            .observeOn(schedulers.main())
            .doOnNext {
                // Only incoming auctions with no driver timeout go back to the list on expiry;
                // otherwise the event changes nothing.
                if (it && state.orderInfo.driverTimeout == 0L && orderCategory.isIncomingAuction()) {
                    updateState(state.copy(isBackToList = true))
                }
            }
            .ignoreElements()
    }

    override fun observeOrderStatus(): Observable<AuctionOrderStatus> {
        return repository.observeAuctionOrderStatus(orderId)
            .ioToMain(schedulers)
            .doOnNext {
                // The status is stored before isBackToList, so observers reacting to the back
                // request can read why it happened.
                if ((it.isClosed && orderCategory.isIncomingAuction()) || it.orderWasCancelled()) {
                    updateState(
                        state.copy(
                            status = it
                        )
                    )
                    updateState(state.copy(isBackToList = true))
                }
                // A cancellation after a remote order id is known turns off automatic sum change.
                if (state.remoteOrderId > 0 && it.isCancelled) {
                    updateState(state.copy(isAutoChangeSum = false))
                }
            }
    }

    override fun onChangeCost(costStr: String) {
        val auctionSettings = state.auctionSettings
        // Blank or unparsable input counts as 0, which is always an error.
        val cost = if (costStr.isBlank()) "0.00".toFloat() else costStr.toFloatOrNull() ?: 0f
        // With min 100 and max 500, both 50 and 600 are errors and 300 is not; maxValue 0 means
        // there is no upper bound.
        val isError = cost < auctionSettings.minValue
                || cost <= 0
                || cost > auctionSettings.maxValue && auctionSettings.maxValue > 0
        updateState(
            state.copy(
                confirmOrderCost = cost, isErrorCost = isError
            )
        )
    }

    override fun onAddCost(isSubtract: Boolean) {
        val auctionSettings = state.auctionSettings
        // Steps the confirm cost up or down by incrementValue.
        val increment =
            if (isSubtract) auctionSettings.incrementValue * (-1) else auctionSettings.incrementValue
        var cost = state.confirmOrderCost + increment
        // The error is judged on the raw sum before clamping: with increment 20 and cost 10,
        // subtracting gives -10, which is flagged and then stored as 0.
        val isError = cost < auctionSettings.minValue
                || cost <= 0
                || cost > auctionSettings.maxValue && auctionSettings.maxValue > 0
        // Non-positive results are clamped to 0, not to minValue.
        if (!(cost > 0)) cost = 0f
        updateState(state.copy(driverOrderCost = cost, confirmOrderCost = cost, isErrorCost = isError))
    }

    override fun onConfirmOrder() {
        // isExecuteConfirmOrder is raised and cleared as a pulse, then the current confirm cost is
        // sent.
        updateState(state.copy(isAutoChangeSum = true, isExecuteConfirmOrder = true))
        updateState(state.copy(isExecuteConfirmOrder = false))
        repository.sendConfirmOrder(orderId, state.confirmOrderCost)
    }

    override fun tryCloseOrder() {
        // Does nothing unless canCloseOrder is set.
        if (state.canCloseOrder) updateState(state.copy(isBackToList = true))
    }

    /**
     * The confirm cost is read when saveOrder is called, not at subscription; the save runs on the
     * io scheduler.
     */
    override fun saveOrder(): Completable = repository.saveDriverOrderCost(
        orderId,
        state.confirmOrderCost
    ).subscribeOn(Schedulers.io())

    /**
     * The subscription uses this screen's category, while unsubscribeOrders takes no argument.
     */
    override fun subscribeOrders() = repository.subscribeOrders(orderCategory)

    override fun unsubscribeOrders() = repository.unsubscribeOrders()

    /**
     * Both flags stay set after the waiting dialog finishes; nothing here clears them.
     */
    override fun onFinishWaitingDialog() {
        updateState(state.copy(isAutoChangeSum = true, isDeselectDriverTrading = true))
    }
}

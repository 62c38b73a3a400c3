/*
 * Drives the order list screen: it turns the interactor's state into list items, messages,
 * navigation and progress-dialog calls on the view, and forwards user actions back to the
 * interactor. On first attach it subscribes to the interactor's observe streams and registers four
 * selector/render pairs with mapStateToRender, each reading a slice of the state and calling the
 * view. Clicks arrive with Long ids that are narrowed to Int, then go to the interactor directly
 * or through a confirmation dialog whose callback makes the same call. onResume and onPause switch
 * the order subscription on and off, and onDestroy releases that subscription apart from those
 * registered with disposeOnDestroy.
 */
package ru.zenrenix.www.order.orderlist.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.Nine
import ru.zenrenix.www.core.domain.order.OrderAccessStatus
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.AuctionOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.CombineOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.RegularOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toRegularOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.SpecialEquipmentOrderItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderCommentItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderDistanceItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListAccentButtonItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListAddressItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListAttributePropertiesItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListDistanceWayItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderListInformationMessageItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderPaymentItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderStartAddressDateItem
import ru.zenrenix.www.order.core.presentation.orderlist.adapter.toOrderTariffItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListCardBackgroundItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListDelayedAcceptTimerItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListProgressItem
import ru.zenrenix.www.order.core.presentation.orderlist.render.OrderListTopPanelItem
import ru.zenrenix.www.order.orderlist.domain.OrderListCategory
import ru.zenrenix.www.order.orderlist.domain.OrderListInteractor
import ru.zenrenix.www.order.orderlist.domain.OrderListState

/**
 * Reads interactor.state for the order category and settings inside render blocks. It builds every
 * list item from a single snapshot of orders and settings.
 */
@InjectViewState
class OrderListPresenter @Inject constructor(interactor: OrderListInteractor) :
    BasePresenter<OrderListState, OrderListView, OrderListInteractor>(interactor) {

    /**
     * Holds at most one subscribeUnsubscribeOrders call. Each resume or pause clears it first, so
     * a pending subscribe is cancelled when an unsubscribe follows. It is disposed in onDestroy,
     * apart from the disposeOnDestroy group.
     */
    private val subscribeOrdersDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each stream is a separate subscription with only an error handler, so an error in one is
        // logged and does not stop the others. All nine are released through disposeOnDestroy.
        disposeOnDestroy(
            interactor.observeOrders()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeDelayedAcceptOrders()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeOrderSettings()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeLocaleSettings()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeIsCurrentOrderExist()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeOrdersInQueueCount()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeCrewState()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeCrewGroupSettings()
                .subscribeBy(onError = LogUtils::error),
            interactor.observeServerTimeSettings()
                .subscribeBy(onError = LogUtils::error)
        )

        // Chooses the text shown over the list. Example: in CategoryFree with
        // isOrdersProhibitedForUnregisterInParking true, the parking-registration message wins
        // even when orders is non-empty. The category comes from interactor.state at render time,
        // not from the selected pair.
        mapStateToRender(
            { Pair(it.orders, it.crewGroupSettings) }
        ) { (orders, optCrewGroupSettings) ->
            viewState.renderTextInformation(
                if ((interactor.state.orderCategory is OrderListCategory.CategoryParking ||
                            interactor.state.orderCategory == OrderListCategory.CategoryFree)
                    && optCrewGroupSettings.getOrNull()?.isOrdersProhibitedForUnregisterInParking == true
                ) {
                    // The list block below hides all orders in this same case, so the message
                    // explains the empty list.
                    OrderListMessageType.REGISTER_AT_PARKING_TO_WATCH_ORDERS
                } else if (orders.isEmpty()) {
                    // Reached only when the parking restriction does not apply.
                    OrderListMessageType.WAIT_FREE_ORDER
                } else {
                    // Null tells the view to show no information text.
                    null
                }
            )
        }

        // Builds the list from nine state values bundled in Nine and destructured in the same
        // order. Every exit calls renderList, so an incomplete state shows an empty list instead
        // of leaving old items on screen.
        mapStateToRender(
            {
                Nine(
                    it.orders, it.delayedAcceptOrders, it.orderSettings, it.localeSettings,
                    it.isCurrentOrderExist, it.ordersInQueueCount, it.crewState, it.crewGroupSettings,
                    it.serverTimeSettings
                )
            }
        ) { (
                orders, delayedAcceptOrders, optOrderSettings, optLocaleSettings,
                currentOrderExist, ordersInQueueCount, crewState, optCrewGroupSettings,
                serverTimeSettings
            ) ->
            val items = ArrayList<BaseListItem>()
            // Any missing settings object empties the list. The .get() calls below depend on this
            // check.
            if (!optOrderSettings.isPresent || !optLocaleSettings.isPresent || !optCrewGroupSettings.isPresent) {
                viewState.renderList(items)
                return@mapStateToRender
            }
            // Passed to every card background and to the message and button mappers, so each card
            // reflects the current category.
            val optOrderCategory = interactor.state.orderCategory

            // Free and parking orders stay hidden while the crew group requires registration at a parking
            if (optOrderCategory is OrderListCategory.CategoryParking || optOrderCategory == OrderListCategory.CategoryFree) {
                val isOrdersProhibitedForUnregisterInParking =
                    optCrewGroupSettings.get().isOrdersProhibitedForUnregisterInParking
                if (isOrdersProhibitedForUnregisterInParking) {
                    viewState.renderList(items)
                    return@mapStateToRender
                }
            }

            // Both are unwrapped only here, after the presence check and the parking restriction
            // exit.
            val orderSettings = optOrderSettings.get()
            val localeSettings = optLocaleSettings.get()

            // Items follow the order of orders. The branch order matters: an order flagged both
            // auction and combine becomes an AuctionOrderItem, and only orders that are neither
            // auction nor special equipment look up delayed-accept data.
            for (order in orders) {
                if (order.isAuctionOrder) {
                    // Auction cards get message, distance, tariff, payment and comment parts but
                    // no accent button, delayed-accept timer or progress item.
                    items.add(
                        AuctionOrderItem(
                            order.remoteId.toLong(),
                            OrderListCardBackgroundItem(optOrderCategory, order.isCanGetOrder),
                            OrderListTopPanelItem(true),
                            order.toOrderListInformationMessageItem(orderSettings, optOrderCategory),
                            order.toOrderStartAddressDateItem(orderSettings),
                            order.toOrderDistanceItem(localeSettings),
                            order.toOrderTariffItem(orderSettings),
                            order.toOrderPaymentItem(orderSettings, localeSettings),
                            order.toOrderListAddressItem(orderSettings),
                            order.toOrderListDistanceWayItem(orderSettings, localeSettings),
                            order.toOrderListAttributePropertiesItem(orderSettings),
                            order.toOrderCommentItem(orderSettings)
                        )
                    )
                } else if (order.isSpecialEquipmentOrder) {
                    // Special-equipment cards carry only address, date and attribute parts besides
                    // the background and top panel.
                    items.add(
                        SpecialEquipmentOrderItem(
                            order.remoteId.toLong(),
                            OrderListCardBackgroundItem(optOrderCategory, order.isCanGetOrder),
                            OrderListTopPanelItem(true),
                            order.toOrderStartAddressDateItem(orderSettings),
                            order.toOrderListAddressItem(orderSettings),
                            order.toOrderListAttributePropertiesItem(orderSettings)
                        )
                    )
                } else {
                    // Matched by orderId against remoteId. If the list holds several entries for
                    // one order, only the first is used.
                    val delayedAcceptOrder =
                        delayedAcceptOrders.firstOrNull { it.orderId == order.remoteId }
                    // A missing entry gives 0, which also hides the timer. Example: with
                    // isUseDelayedAccept true, 30 seconds gives a visible timer showing 30, while
                    // 0 gives a hidden timer.
                    val requestAcceptedTimeSeconds = delayedAcceptOrder?.requestAcceptedSeconds ?: 0L
                    // Elvis binds tighter than &&, so a missing entry counts as false. The result
                    // is true only when the setting is on and the entry is in progress.
                    val isOrderInProgress =
                        orderSettings.isUseDelayedAccept && delayedAcceptOrder?.isInProgress ?: false

                    // Combine cards add the combined order count and the order's serverTimeOffset
                    // to the same parts a regular card gets.
                    if (order.isCombineOrder) {
                        items.add(
                            CombineOrderItem(
                                order.remoteId.toLong(),
                                order.combineOrdersSize,
                                OrderListCardBackgroundItem(optOrderCategory, order.isCanGetOrder),
                                OrderListTopPanelItem(true),
                                order.toOrderListInformationMessageItem(orderSettings, optOrderCategory),
                                order.toOrderStartAddressDateItem(orderSettings),
                                order.toOrderDistanceItem(localeSettings),
                                order.toOrderTariffItem(orderSettings),
                                order.toOrderPaymentItem(orderSettings, localeSettings),
                                order.toOrderListAddressItem(orderSettings),
                                order.toOrderListDistanceWayItem(orderSettings, localeSettings),
                                order.toOrderListAttributePropertiesItem(orderSettings),
                                order.toOrderCommentItem(orderSettings),
                                order.toOrderListAccentButtonItem(
                                    true,
                                    orderSettings,
                                    optOrderCategory,
                                    currentOrderExist,
                                    crewState,
                                    requestAcceptedTimeSeconds,
                                    ordersInQueueCount,
                                    isOrderInProgress
                                ),
                                OrderListDelayedAcceptTimerItem(
                                    orderSettings.isUseDelayedAccept && requestAcceptedTimeSeconds > 0L,
                                    requestAcceptedTimeSeconds
                                ),
                                OrderListProgressItem(isOrderInProgress),
                                serverTimeSettings,
                                order.serverTimeOffset
                            )
                        )
                    } else {
                        // Regular orders are built by toRegularOrderItem. They receive the same
                        // accent button, timer and progress values as combine orders but no
                        // per-order server time offset.
                        items.add(
                            order.toRegularOrderItem(
                                orderSettings,
                                localeSettings,
                                optOrderCategory,
                                order.toOrderListAccentButtonItem(
                                    true,
                                    orderSettings,
                                    optOrderCategory,
                                    currentOrderExist,
                                    crewState,
                                    requestAcceptedTimeSeconds,
                                    ordersInQueueCount,
                                    isOrderInProgress
                                ),
                                OrderListDelayedAcceptTimerItem(
                                    orderSettings.isUseDelayedAccept && requestAcceptedTimeSeconds > 0L,
                                    requestAcceptedTimeSeconds
                                ),
                                OrderListProgressItem(isOrderInProgress),
                                serverTimeSettings
                            )
                        )
                    }
                }
            }

            // Rendered once after the loop, so the view gets the whole list in a single call.
            viewState.renderList(items)
        }

        // Navigates when an order is selected. Without a selected order or order settings nothing
        // happens.
        mapStateToRender({ it.selectedOrder }) {
            // Settings and category are read from the live state, while only the selected order
            // comes from the selector.
            val orderState = interactor.state
            val optOrder = it
            val optOrderSettings = orderState.orderSettings
            if (!optOrder.isPresent || !optOrderSettings.isPresent) {
                return@mapStateToRender
            }

            val order = optOrder.get()
            val orderSettings = optOrderSettings.get()

            // Blocks details for a non-auction order in the free or parking list while its access
            // status is below AFTER_CONFIRM and both settings are on. Example: status lower than
            // AFTER_CONFIRM in CategoryFree shows the no-permission message, while the same order
            // in another category or as an auction opens normally.
            if (orderSettings.isForbidOrderDetailBeforeAccept &&
                orderSettings.isUseFastGetOrder &&
                order.orderAccessStatus < OrderAccessStatus.AFTER_CONFIRM &&
                (orderState.orderCategory == OrderListCategory.CategoryFree || orderState.orderCategory is OrderListCategory.CategoryParking) &&
                !order.isAuctionOrder
            ) {
                viewState.showMessageNoPermissionsToOrderDetail()
                return@mapStateToRender
            }

            // The current order is checked first, so a current combine order opens as the current
            // order, with its combine flag passed along.
            if (order.isCurrentOrder) {
                viewState.showCurrentOrder(order.remoteId, order.isCombineOrder)
                return@mapStateToRender
            }

            // Combine is checked before auction, matching no precedence from the list block, where
            // auction comes first.
            if (order.isCombineOrder) {
                viewState.showCombineOrder(order.remoteId, orderState.orderCategory)
                return@mapStateToRender
            }

            if (order.isAuctionOrder) {
                viewState.showAuctionOrder(order.remoteId, orderState.orderCategory)
                return@mapStateToRender
            }

            // This fallback also handles special-equipment orders, which have no dedicated screen
            // here.
            viewState.showRegularOrder(order.remoteId, orderState.orderCategory)
        }

        // The dialog shows only when settings are present, delayed accept is exactly false and
        // processing is true. Example: with no settings, getOrNull gives null, null != false is
        // true, and the dialog is hidden. With delayed accept on it also stays hidden.
        mapStateToRender({ Pair(it.isProcessing, it.orderSettings) }) {
            val isProgressShowing = it.first
            val optSettings = it.second

            if (optSettings.getOrNull()?.isUseDelayedAccept != false || !isProgressShowing) {
                viewState.hideProgressDialog()
            } else {
                viewState.showProgressDialog()
            }
        }
    }

    /**
     * Asks the interactor to subscribe while the screen is visible. Clearing first cancels any
     * unfinished call from an earlier pause.
     */
    fun onResume() {
        subscribeOrdersDisposable.clear()
        subscribeOrdersDisposable.add(
            interactor.subscribeUnsubscribeOrders(true)
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Mirror of onResume with false, replacing any pending subscribe call.
     */
    fun onPause() {
        subscribeOrdersDisposable.clear()
        subscribeOrdersDisposable.add(
            interactor.subscribeUnsubscribeOrders(false)
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Disposed before super so this subscription ends together with the group released by the base
     * presenter.
     */
    override fun onDestroy() {
        subscribeOrdersDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Ids were built with remoteId.toLong(), so toInt returns the original value. Larger Long
     * values would lose their high bits.
     */
    fun onItemClick(orderId: Long) {
        interactor.chooseOrder(orderId.toInt())
    }

    /**
     * With double confirm, the dialog's callback onAcceptOrderDialog makes the same acceptOrder
     * call later.
     */
    fun onAcceptOrderClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showAcceptOrderDialog(orderId.toInt())
        } else {
            acceptOrder(orderId.toInt())
        }
    }

    /**
     * Behaves exactly like onAcceptOrderClick, including the same dialog.
     */
    fun onAcceptOrderByTimeClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showAcceptOrderDialog(orderId.toInt())
        } else {
            acceptOrder(orderId.toInt())
        }
    }

    /**
     * Callback from the confirmation dialog. The id already arrives as Int.
     */
    fun onAcceptOrderDialog(orderId: Int) {
        acceptOrder(orderId)
    }

    /**
     * Same dialog-or-direct pattern as accept, for putting an order in the queue.
     */
    fun onInQueueOrderClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showInQueueOrderDialog(orderId.toInt())
        } else {
            inQueueOrder(orderId.toInt())
        }
    }

    /**
     * Confirmed queue request from the dialog.
     */
    fun onInQueueOrderDialog(orderId: Int) {
        inQueueOrder(orderId)
    }

    /**
     * Opens its own confirm dialog, separate from the plain queue dialog.
     */
    fun onInQueueOrderConfirmClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showInQueueOrderConfirmDialog(orderId.toInt())
        } else {
            inQueueOrderConfirm(orderId.toInt())
        }
    }

    /**
     * Confirmed call from the queue-confirm dialog.
     */
    fun onInQueueOrderConfirmDialog(orderId: Int) {
        inQueueOrderConfirm(orderId)
    }

    /**
     * Getting a pre-order follows the same pattern and runs getPreOrder.
     */
    fun onGetOrderClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showGetOrderDialog(orderId.toInt())
        } else {
            getPreOrder(orderId.toInt())
        }
    }

    /**
     * Confirmed pre-order request from the dialog.
     */
    fun onGetOrderDialog(orderId: Int) {
        getPreOrder(orderId)
    }

    /**
     * Second-step pre-order action with its own dialog.
     */
    fun onGetOrderConfirmClick(orderId: Long, isUsedDoubleConfirm: Boolean) {
        if (isUsedDoubleConfirm) {
            viewState.showGetOrderConfirmDialog(orderId.toInt())
        } else {
            getPreOrderConfirm(orderId.toInt())
        }
    }

    /**
     * Confirmed call from the pre-order confirm dialog.
     */
    fun onGetOrderConfirmDialog(orderId: Int) {
        getPreOrderConfirm(orderId)
    }

    /**
     * A NoSuchElementException is treated as completion and is not logged. Other errors are
     * logged. The subscription lives until the presenter is destroyed.
     */
    private fun acceptOrder(orderId: Int) {
        disposeOnDestroy(
            interactor.acceptOrder(orderId)
                .onErrorComplete { it is NoSuchElementException }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Results are observed on the Android main thread. A NoSuchElementException is treated as
     * completion and other errors are logged.
     */
    private fun getPreOrder(orderId: Int) {
        disposeOnDestroy(
            interactor.getPreOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { it is NoSuchElementException }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Same handling as getPreOrder, for the confirm step.
     */
    private fun getPreOrderConfirm(orderId: Int) {
        disposeOnDestroy(
            interactor.getPreOrderConfirm(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { it is NoSuchElementException }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Same handling as getPreOrder, for the queue request.
     */
    private fun inQueueOrder(orderId: Int) {
        disposeOnDestroy(
            interactor.inQueueOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { it is NoSuchElementException }
                .subscribeBy(onError = LogUtils::error)
        )
    }

    /**
     * Same handling as getPreOrder, for the queue confirm step.
     */
    private fun inQueueOrderConfirm(orderId: Int) {
        disposeOnDestroy(
            interactor.inQueueOrderConfirm(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete { it is NoSuchElementException }
                .subscribeBy(onError = LogUtils::error)
        )
    }
}

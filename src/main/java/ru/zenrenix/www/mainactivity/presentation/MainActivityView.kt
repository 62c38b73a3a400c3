/*
 * These are the commands the presenter sends to the main screen: navigation to its sections and
 * orders, dialogs, messages, notifications and the blocking check. The interface-level Moxy
 * strategy applies to every command. A command issued while no view is attached waits and is
 * delivered once the view attaches. After that it is dropped.
 */
package ru.zenrenix.www.mainactivity.presentation

import java.time.LocalDateTime
import java.util.Optional
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.usecase.shift.BuyShiftResultEnum
import ru.zenrenix.www.core.domain.usecase.shift.StartShiftResult
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.notification.Notification
import ru.zenrenix.www.core.presentation.order.OrderCategoryParcelable
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftInspectionType
import ru.zenrenix.www.mainactivity.domain.MainActivityStartShiftType
import ru.zenrenix.www.mainactivity.domain.MainActivityState
import ru.zenrenix.www.core.domain.map.RoutePoint

/**
 * Every command navigates or shows a message once, so none is replayed to a re-attached view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MainActivityView : BaseView<MainActivityState> {

    fun showHome()

    fun back()

    fun showOneButtonFragment(isUsedAutoOpen: Boolean)

    fun showShiftList()

    fun showHeatMap()

    fun showParking()

    fun showFreeOrderList()

    fun showFreePreOrderList()

    fun showCategoryMessages()

    fun showCombinedOrder(orderId: Int)

    fun showMenu()

    fun showMyQueueOrderList()

    fun showMyPreOrderList()

    /**
     * The caller passes the combined-order flag, so the view does not have to look it up.
     */
    fun showCurrentOrder(orderId: Int, isCombineOrder: Boolean)

    fun showOrderInQueue(orderId: Int, isCombineOrder: Boolean)

    fun showBorderOrder()

    /**
     * The category is passed in its parcelable form, so it can go straight into a fragment's
     * arguments.
     */
    fun showRegularOrder(orderId: Int, orderCategory: OrderCategoryParcelable)

    /**
     * The ids come as a Set, so the same order is never passed twice.
     */
    fun showNewFreeOrders(orderIds: Set<Int>)

    fun showRegularOrderTaximeter()

    fun showHandSum()

    /**
     * This takes the id of an order part, not of a whole order.
     */
    fun showBill(orderPartId: Int)

    fun showPoll(pollId: Int, pollTypeId: Int)

    fun showAuctionOrder(orderId: Int)

    fun showWaybillsForStartShift()

    fun showNavigator(route: List<RoutePoint>)

    fun showMessageWaybillNotOpened()

    fun showMessageExitApplication()

    fun showMessageCloseCashbox()

    fun showMessageWithdrawCashbox()

    fun showNeedRestart()

    fun showNewCombinedOrderNotification(orderId: Int)

    fun showNewPartOfCombinedOrderNotification(orderId: Int)

    fun showNewCombinedOrderDialog(orderId: Int)

    fun showNewPartOfCombinedOrderDialog(orderId: Int)

    /**
     * hasCost travels alongside the result, so the dialog can vary its text without reading any
     * state of its own.
     */
    fun showBuyShiftResultDialog(result: BuyShiftResultEnum, hasCost: Boolean)

    /**
     * inspectionType may be null and date may be empty. The view has to handle both cases.
     */
    fun showStartShiftDialog(
        result: StartShiftResult,
        type: MainActivityStartShiftType,
        inspectionType: MainActivityStartShiftInspectionType?,
        date: Optional<LocalDateTime>,
        comment: String
    )

    fun restartApplication()

    /**
     * The notification itself and the enabled state of its button are given separately.
     */
    fun showNewOrdersNotification(notification: Notification, isButtonEnabled: Boolean)

    fun showStandardNotification(notification: Notification)

    fun showSnackBarMessage(message: String)

    /**
     * The presenter only passes the three flags. The view decides from them whether a blocking
     * screen opens.
     */
    fun checkIsNeedShowBlockingActivity(
        blockTMDriverForbidden: Boolean,
        isBlockingGpsDisabled: Boolean,
        isBlockingSaveEnergyEnabled: Boolean
    )

    fun showCashboxSettingsDialog()
}

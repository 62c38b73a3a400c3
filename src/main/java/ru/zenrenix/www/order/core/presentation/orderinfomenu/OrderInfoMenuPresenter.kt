package ru.zenrenix.www.order.core.presentation.orderinfomenu

import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.domain.order.OrderStatus
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.core.presentation.extensions.getOrNull
import ru.zenrenix.www.core.presentation.map.RoutePointParcelable
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuInteractor
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuItem
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuLeaseContractDownloadStatus
import ru.zenrenix.www.order.core.domain.orderinfomenu.OrderInfoMenuState

/**
 * The menu under an order's details: each kind the opening screen asks for becomes an item when
 * the order, the crew group's settings and the device allow it.
 */
@InjectViewState
class OrderInfoMenuPresenter @Inject constructor(interactor: OrderInfoMenuInteractor) :
    BasePresenter<OrderInfoMenuState, OrderInfoMenuView, OrderInfoMenuInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposeOnDestroy(
            interactor.observeOrderInfo().subscribeBy(onError = LogUtils::debug),
            interactor.observeOrderSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeAlarmSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeClientNotOutSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeOrderRefuseSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeServerTimeSettings().subscribeBy(onError = LogUtils::debug),
            interactor.observeDurationRefuseAfterAccept().subscribeBy(onError = LogUtils::debug),
            interactor.observeLeaseContract().subscribeBy(onError = LogUtils::debug),
            interactor.observeBlockConnectToOperator().subscribeBy(onError = LogUtils::debug)
        )
        mapStateToRender({ state -> Triple(state.isShowUpDivider, menuItems(state), state.durationRefuseAfterAccept) }) {
            (isShowUpDivider, menuItems, refuseSecondsLeft) -> viewState.renderMenuItems(isShowUpDivider, menuItems, refuseSecondsLeft)
        }
    }

    fun onMenuChanged(
        orderId: Int, orderCategory: OrderInfoCategory, menuItems: List<OrderInfoTypeMenuItem>, combineOrderPartId: Int, isShowUpDivider: Boolean
    ) = interactor.setOrderInfoTypeMenu(orderId, orderCategory, menuItems, combineOrderPartId, isShowUpDivider)

    fun onCallOperatorClick() {
        interactor.connectDriverAndDispatcher()
        run(interactor.updateConnectToOperator())
        viewState.showMessageConnectOperator()
    }

    /** A long press asks the taxi server to lay the route first. */
    fun onNavigatorClick(isRequestRouteFromTm: Boolean) {
        val route = interactor.state.orderInfo.getOrNull()?.route ?: return
        viewState.showNavigator(route.map { RoutePointParcelable.from(it) }, isRequestRouteFromTm)
    }

    fun onTaximeterClick() = viewState.showTaximeter()

    /** A contract not yet on the device is asked of the server; the item then offers to open it. */
    fun onLeaseContractClick() {
        val status = interactor.state.leaseContractDownloadStatus
        if (status is OrderInfoMenuLeaseContractDownloadStatus.Success) {
            viewState.openLeaseContract(status.uri)
        } else {
            run(interactor.downloadLeaseContract())
        }
    }

    /** With reasons from the server the driver picks one; otherwise he only confirms. */
    fun onRefuseClick() {
        if (interactor.state.refuseSettings.isRefuseReasonsExist) viewState.showRefuseReasons() else viewState.showRefuseQuestion()
    }

    fun onRefuseConfirmed() = run(interactor.setCancelOrder())

    fun onRefuseReasonSelected(refuseReasonId: Int, comment: String) =
        run(interactor.setCancelOrderByReason(refuseReasonId, comment))

    fun onClientNotOutClick() {
        if (interactor.state.clientNotOutSettings.isClientNotOutEnabled) run(interactor.setClientNotOut())
    }

    private fun run(completable: Completable) = disposeOnDestroy(completable.subscribeBy(onError = LogUtils::debug))

    private fun menuItems(state: OrderInfoMenuState): List<OrderInfoMenuItem> {
        val order = state.orderInfo.getOrNull() ?: return emptyList()
        return state.infoTypeMenu.flatMap { type ->
            when (type) {
                OrderInfoTypeMenuItem.ALARM ->
                    if (state.alarmSettings.isAlarmEnabled) listOf(OrderInfoMenuItem.Alarm(state.alarmSettings.isUsedLongClick)) else listOf()
                OrderInfoTypeMenuItem.CALL_OPERATOR -> listOf(OrderInfoMenuItem.CallOperator(!state.isConnectBlocked))
                OrderInfoTypeMenuItem.NAVIGATOR ->
                    if (order.route.isNotEmpty() && interactor.getNavigatorSettings().isNavigatorEnabled) listOf(OrderInfoMenuItem.Navigator) else listOf()
                OrderInfoTypeMenuItem.TAXIMETER -> if (order.isUsedTaximeter) listOf(OrderInfoMenuItem.Taximeter) else listOf()
                OrderInfoTypeMenuItem.TARIFF_SCRIPT_BUTTONS ->
                    state.tariffScriptButtons.map { OrderInfoMenuItem.TariffScriptButton(it.name, it.isLongClickable, it.action) }
                OrderInfoTypeMenuItem.LEASE_CONTRACT -> if (order.isUsedLeaseContract) {
                    val status = state.leaseContractDownloadStatus
                    listOf(
                        OrderInfoMenuItem.LeaseContract(
                            status != OrderInfoMenuLeaseContractDownloadStatus.InProgress,
                            (status as? OrderInfoMenuLeaseContractDownloadStatus.Success)?.uri
                        )
                    )
                } else listOf()
                OrderInfoTypeMenuItem.REFUSE_ORDER -> if (isRefuseAllowed(state)) listOf(OrderInfoMenuItem.RefuseOrder) else listOf()
                OrderInfoTypeMenuItem.CLIENT_NOT_OUT ->
                    if (state.clientNotOutSettings.isClientNotOutVisible) listOf(OrderInfoMenuItem.ClientNotOut) else listOf()
            }
        }
    }

    /**
     * The current order may be refused until the client is inside; once taken, only where the crew
     * group allows it and while the seconds it gives after the accept last.
     */
    private fun isRefuseAllowed(state: OrderInfoMenuState): Boolean {
        if (state.orderCategory != OrderInfoCategory.CategoryCurrent) return true
        val order = state.orderInfo.get()
        if (order.orderStatus >= OrderStatus.CLIENT_INSIDE) return false
        if (!order.isAccepted) return true
        val secondsToRefuse = state.orderSettings.getOrNull()?.enableSecondsToRefuseAfterAccept ?: 0
        return state.refuseSettings.isRefuseEnabled && (secondsToRefuse <= 0 || state.durationRefuseAfterAccept > 0)
    }
}

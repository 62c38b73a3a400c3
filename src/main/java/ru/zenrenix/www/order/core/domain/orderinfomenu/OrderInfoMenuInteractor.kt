package ru.zenrenix.www.order.core.domain.orderinfomenu

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoTypeMenuItem

/** What the order's menu (call, navigator, alarm, refuse, lease contract) asks of OrderInfoMenuModel. */
interface OrderInfoMenuInteractor : Interactor<OrderInfoMenuState> {
    fun observeOrderInfo(): Completable
    fun observeOrderSettings(): Completable
    fun observeAlarmSettings(): Completable
    fun observeClientNotOutSettings(): Completable
    fun observeOrderRefuseSettings(): Completable
    fun observeServerTimeSettings(): Completable
    fun observeDurationRefuseAfterAccept(): Completable
    fun observeLeaseContract(): Completable
    fun observeBlockConnectToOperator(): Completable
    fun updateTariffScriptButtons()
    fun getNavigatorSettings(): NavigatorSettings
    fun setOrderInfoTypeMenu(
        orderId: Int,
        orderCategory: OrderInfoCategory,
        infoTypeMenu: List<OrderInfoTypeMenuItem>,
        combineOrderPartId: Int,
        isShowUpDivider: Boolean
    )
    fun setClientNotOut(): Completable
    fun setCancelOrder(): Completable
    fun setCancelOrderByReason(refuseReasonId: Int, refuseReasonComment: String): Completable
    fun connectDriverAndDispatcher()
    fun updateConnectToOperator(): Completable
    fun downloadLeaseContract(): Completable
}

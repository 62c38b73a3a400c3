package ru.zenrenix.www.order.core.domain.orderinfomenu

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.order.core.domain.AlarmSettings
import ru.zenrenix.www.order.core.domain.NavigatorSettings
import ru.zenrenix.www.order.core.domain.OrderRefuseSettings
import ru.zenrenix.www.order.core.domain.OrderTariffScriptButton
import ru.zenrenix.www.order.core.domain.orderinfo.OrderInfoCategory

/** What the order's menu reads and sends; combined parts are named by their own id. */
interface OrderInfoMenuRepository {
    fun observeCurrentOrderInfo(): Observable<Optional<OrderInfoMenuOrder>>
    fun observeCurrentCombineOrderPartInfo(orderPartId: Int): Observable<Optional<OrderInfoMenuOrder>>
    fun observeOrderInfo(orderId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderInfoMenuOrder>>
    fun observeCombineOrderPartInfo(orderId: Int, orderPartId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderInfoMenuOrder>>
    fun observeAlarmSettings(): Observable<AlarmSettings>
    fun observeRefuseSettings(): Observable<OrderRefuseSettings>
    fun getClientNotOutSettings(orderPartId: Int): OrderInfoMenuClientNotOutSettings
    fun getTariffScriptButtons(orderPartId: Int): List<OrderTariffScriptButton>
    fun getNavigatorSettings(): NavigatorSettings
    fun getLeaseContract(orderId: Int): Uri?
    fun observeLeaseContract(orderId: Int): Observable<Optional<Uri>>
    fun downloadLeaseContract(orderId: Int)
    fun clientNotOut(orderId: Int, isCombineOrderPart: Boolean): Completable
    fun connectDriverAndDispatcher()
    fun updateConnectToOperator(orderId: Int, connectToOperatorDate: LocalDateTime): Completable
    fun cancelOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelPreOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
    fun cancelCurrentOrder(orderId: Int, refuseReasonId: Int, refuseReasonComment: String): Completable
}

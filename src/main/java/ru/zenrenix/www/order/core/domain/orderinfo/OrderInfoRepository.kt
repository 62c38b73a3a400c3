package ru.zenrenix.www.order.core.domain.orderinfo

import io.reactivex.Completable
import io.reactivex.Observable
import java.time.LocalDateTime
import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings

interface OrderInfoRepository {

    fun observeCurrentOrderInfo(): Observable<Optional<OrderInfo>>

    fun observeCurrentCombineOrderPartInfo(orderPartId: Int): Observable<Optional<OrderInfo>>

    /** An order of a list (free, pre, my pre, my queue, auction or parking) as the server sends it. */
    fun observeOrderInfo(orderId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderInfo>>

    fun observeCombineOrderPartInfo(orderId: Int, orderPartId: Int, orderCategory: OrderInfoCategory): Observable<Optional<OrderInfo>>

    /** When the driver last connected to the client of his pre-order. */
    fun observeMyPriorOrderInfo(orderId: Int): Observable<LocalDateTime>

    /** When the driver last connected to the client of his queued order. */
    fun observeMyQueueOrderInfo(orderId: Int): Observable<LocalDateTime>

    fun observeOrderPartSettings(orderPartId: Int): Observable<OrderPartSettings>

    fun observeLocaleSettings(): Observable<LocaleSettings>

    fun observeUnreadClientMessagesCount(clientId: Long, orderId: Int): Observable<Long>

    fun phoneConnectClientAndDriver(orderId: Int)

    /** Remembers when the driver connected to the client of the order (or combined part, by its id). */
    fun updateConnectToClient(
        orderId: Int,
        now: LocalDateTime,
        isComplexOrder: Boolean,
        isPreOrder: Boolean,
        isMyOrder: Boolean
    ): Completable
}

/*
 * Declares what the past order's detail screen reads and does. It offers state-backed values for
 * the shown item, the account, loading, the chosen part of a combined order and the strip's
 * scroll. It also exposes server time and settings values, and the streams and requests the
 * presenter subscribes to or sends.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.data.network.order.OrderClientConnectTypeResponse
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.domain.order.OrderSettings

interface OrdersHistoryDetailInteractor : Interactor<OrdersHistoryDetailState> {

    val accounts: Observable<List<Account>>

    val account: Account

    val currentHistoryItem: OrderHistoryItem?

    var isLoadingInProgress: Boolean

    val isInetConnected: Boolean

    /**
     * Index of the selected part of a combined order; together with scrollX it restores the parts
     * strip.
     */
    var selectedCompanion: Int

    var scrollX: Int

    val currentTimeInMillis: Long

    val clientConnectType: OrderClientConnectTypeResponse

    /**
     * The name is kept as spelled, so every implementation and caller must match it exactly.
     */
    val connectToClintTimeout: Int

    val orderSettings: OrderSettings?

    val serverTimeOffset: Int

    val serverTimeZone: Int

    val isUseMilesAndFeet: Boolean

    val isCanRateOrder: Boolean

    fun observeAccountOperationsSettings(): Single<Boolean>

    fun observeOrderSettings(): Observable<OrderSettings>

    fun loadOrderSettings(): Observable<OrderSettingsResponse>

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>

    fun observeIsConnected(): Observable<Boolean>

    /**
     * This and observeUseManualCashboxControl emit no values; they only keep the state current
     * while subscribed.
     */
    fun observeOrderFiscalPrintInfo(): Completable

    fun observeUseManualCashboxControl(): Completable

    fun observeLeaseContract(): Observable<String>

    fun sendGetLeaseContract(orderId: Long)

    /**
     * The answer arrives through loadOrderDetailHistory.
     */
    fun requestOrderHistoryById()

    fun canShowAccountDetails(): Boolean

    fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean): Boolean

    fun phoneConnectClientAndDriver(orderId: Int)
}

/*
 * The data side of the past order's detail. It covers server time and unit settings, the
 * connection and cashbox streams, the order request with its answer stream, accounts, print info,
 * the lease contract, rating rules and calling.
 */
package ru.zenrenix.www.ordershistory.ordershistorydetail.domain

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.data.network.order.OrderSettingsResponse
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.printer.PrintInfo

interface OrdersHistoryDetailRepository {

    fun getServerTimeOffset(): Int

    fun getServerTimeZone(): Int

    fun observeIsConnected(): Observable<Boolean>

    fun observeUseManualCashboxControl(): Observable<Boolean>

    /**
     * Only sends the request; the model reads the order from loadOrderDetailHistory.
     */
    fun requestOrderHistoryById(orderId: Long)

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>

    fun isUseMilesAndFeet(): Boolean

    fun loadOrderSettings(): Observable<OrderSettingsResponse>

    fun getCurrentTimeInMillis(): Long

    fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean): Boolean

    fun phoneConnectClientAndDriver(orderId: Int)

    fun getAccounts(): Observable<List<Account>>

    fun observeAccountOperationsSettings(): Single<Boolean>

    /**
     * The model calls this with the shown order's id as an Int and the GUID of the fiscal
     * operation asked for last.
     */
    fun observeOrderPrintInfo(orderId: Int, guid: String): Observable<PrintInfo>

    /**
     * The contract's text comes back through observeLeaseContract.
     */
    fun sendGetLeaseContract(orderId: Long, isCurrentOrder: Boolean)

    fun observeLeaseContract(): Observable<String>

    fun isCanRateOrder(): Boolean

    fun sendGetFiscalOperation(orderId: Long, useManualCashboxControl: Boolean): String
}

/*
 * Declares order history: streams for the history settings, the order list, the order detail and
 * the days length, plain getters for server time, time zone and units, and a Single for the
 * existence check. The send and request methods ask the server, while the numbered
 * recvOrdersHistory variants and the other receive methods take raw byte buffers.
 */
package ru.zenrenix.www.core.data.network.orderhistory

import io.reactivex.Observable
import io.reactivex.Single
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

interface OrderHistoryNetwork {

    fun observeOrderHistorySettings(): Observable<OrderHistorySettingsResponse>

    fun observeOrderListHistory(): Observable<List<OrderHistoryItem>>

    fun observeOrderDetailHistory(): Observable<OrderHistoryItem>

    fun observeOrderHistoryDaysLength(): Observable<Int>

    fun clearOrderDetail()

    fun isRequestOrderHistoryByIdEnabled(): Boolean

    /**
     * Answers once through a Single, not a stream.
     */
    fun isOrderHistoryExist(orderId: Long): Single<Boolean>

    fun getServerTimeOffset(): Int

    fun getServerTimeZone(): Int

    fun isUseMilesAndFeet(): Boolean

    fun getCurrentTimeInMillis(): Long

    fun isCanRateOrder(): Boolean

    /**
     * Decides from the order's state code and two flags.
     */
    fun canShowClientRating(state: Int, incoming: Boolean, clientAbsent: Boolean): Boolean

    fun initOrderListHistoryNetwork()

    fun requestOrderHistoryById(orderId: Long)

    fun sendOrdersHistoryReq(onDay: Int)

    fun sendPhoneConnectClientAndDriver(orderId: Int)

    fun sendGetFiscalOperation(orderId: Long, guid: String, useManualCashboxControl: Boolean)

    fun receiveIsOrderHistoryEnabled(inBuffer: ByteArray)

    fun parseOrderOrderFactTrack(inBuffer: ByteArray)

    fun recvOrdersHistory(inBuffer: ByteArray)

    fun recvOrdersHistory3(inBuffer: ByteArray)

    fun recvOrdersHistory4(inBuffer: ByteArray)

    fun recvOrdersHistory5(inBuffer: ByteArray)

    /**
     * Only this variant receives a size with its buffer.
     */
    fun recvOrdersHistory6(inBuffer: ByteArray, size: Int)

    fun recvOrdersHistory2(inBuffer: ByteArray)
}

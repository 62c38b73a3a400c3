/*
 * Data access for the history list: server time values, the stream of day lists, requests for a
 * day, the connection state and the number of days offered.
 */
package ru.zenrenix.www.ordershistory.ordershistorylist.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

interface OrdersHistoryListRepository {

    val serverTimeOffset: Int

    val serverTimeZone: Int

    fun loadOrdersHistory(): Observable<ArrayList<OrderHistoryItem>>

    fun initOrderListHistoryNetwork()

    fun sendOrdersHistoryReq(onDay: Int)

    fun observeIsConnected(): Observable<Boolean>

    fun observeOrderHistoryDaysLength(): Observable<Int>
}

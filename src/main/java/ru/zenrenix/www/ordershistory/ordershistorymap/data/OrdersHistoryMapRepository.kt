/*
 * Data source for the map screen: a stream of the past order whose route is drawn.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.data

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem

interface OrdersHistoryMapRepository {

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>
}

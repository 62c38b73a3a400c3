/*
 * Domain contract of the map screen: the order stream, a settings stream, and getOrderSettings,
 * which may return null.
 */
package ru.zenrenix.www.ordershistory.ordershistorymap.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.data.ordershistory.OrderHistoryItem
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.core.domain.order.OrderSettings

interface OrdersHistoryMapInteractor : Interactor<OrdersHistoryMapState> {

    fun loadOrderDetailHistory(): Observable<OrderHistoryItem>

    fun observeOrderSettings(): Observable<OrderSettings>

    fun getOrderSettings(): OrderSettings?
}

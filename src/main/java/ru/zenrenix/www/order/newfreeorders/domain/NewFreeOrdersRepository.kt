package ru.zenrenix.www.order.newfreeorders.domain

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

interface NewFreeOrdersRepository {

    /** The new free orders among the given ids, as list rows. */
    fun observeFreeOrders(orderIds: Set<Int>): Observable<List<OrderListOrder>>

    fun observeLocaleSettings(): Observable<LocaleSettings>
}

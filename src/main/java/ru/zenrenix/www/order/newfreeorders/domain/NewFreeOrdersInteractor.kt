package ru.zenrenix.www.order.newfreeorders.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor
import ru.zenrenix.www.order.core.domain.orderlist.OrderListOrder

/** The popup of new free orders: their rows, the settings they are drawn with, the one picked. */
interface NewFreeOrdersInteractor : Interactor<NewFreeOrdersState> {
    fun observeOrders(): Completable
    fun observeOrderSettings(): Completable
    fun observeLocaleSettings(): Completable
    fun setOrderIds(orderIds: Set<Int>)
    fun chooseOrder(order: OrderListOrder)
}

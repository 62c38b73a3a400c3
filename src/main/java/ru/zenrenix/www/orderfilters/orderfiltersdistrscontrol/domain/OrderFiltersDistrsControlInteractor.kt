package ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.domain

import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.Interactor

/** The filter or distribution whose actions the control dialog offers. */
interface OrderFiltersDistrsControlInteractor : Interactor<OrderFiltersDistrsControlState> {
    fun getOrderFilterDistrListItem(): OrderFilterDistrListItem?
    fun setOrderFilterDistrListItem(item: OrderFilterDistrListItem?)
}

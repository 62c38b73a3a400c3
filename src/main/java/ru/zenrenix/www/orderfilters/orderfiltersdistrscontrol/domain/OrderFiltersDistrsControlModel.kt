/*
 * Holds the list item being controlled in the model state. The getter reads the current state, and
 * the setter passes updateState a copy of that state with the new item.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.domain

import javax.inject.Inject
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers

class OrderFiltersDistrsControlModel @Inject constructor(schedulers: RxSchedulers) :
    BaseModel<OrderFiltersDistrsControlState>(OrderFiltersDistrsControlState(), schedulers),
    OrderFiltersDistrsControlInteractor {

    override fun getOrderFilterDistrListItem() = state.listItem

    override fun setOrderFilterDistrListItem(item: OrderFilterDistrListItem?) =
        updateState(state.copy(listItem = item))
}

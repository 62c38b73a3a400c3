/*
 * Single-field state whose list item is null until one is set.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrscontrol.domain

import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

data class OrderFiltersDistrsControlState(val listItem: OrderFilterDistrListItem? = null)

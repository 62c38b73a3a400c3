/*
 * Immutable snapshot of the list screen's state, which the model replaces with copies.
 * canCreateDistrib has no default and must be supplied when the state is created. All other fields
 * start as null, false or NONE.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain

import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem

data class OrderFiltersDistrsState(
    val currentListItem: OrderFilterDistrListItem? = null,
    val currentContentItem: OrderFilterDistrContentItemResponse? = null,
    val isActionBtnVisible: Boolean = false,
    val canCreateDistrib: Boolean,
    val mode: FilterDistribWorkMode = FilterDistribWorkMode.NONE,
    val settings: DistribsSettingsEntity? = null
)

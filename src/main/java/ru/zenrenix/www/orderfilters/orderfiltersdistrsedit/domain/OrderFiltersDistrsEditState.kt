/*
 * Holds the state of the distribution-filter edit screen as one immutable value: the selected list
 * item, its content items and the one being edited, zone and park values, the work mode, settings
 * and a menu flag for new filters. Every field has a default, so a new instance starts empty, and
 * single fields change through copy.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain

import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DistribsSettingsEntity
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.FilterDistribWorkMode

/**
 * contentItems defaults to null, not an empty list, so a null check on it is not the same as an
 * isEmpty check.
 */
data class OrderFiltersDistrsEditState(
    val currentListItem: OrderFilterDistrListItem? = null,
    val contentItems: List<OrderFilterDistrContentItemResponse>? = null,
    val currentContentItem: OrderFilterDistrContentItemResponse? = null,
    val zones: List<BaseContentValueResponse> = emptyList(),
    val parks: List<BaseContentValueResponse> = emptyList(),
    val mode: FilterDistribWorkMode = FilterDistribWorkMode.NONE,
    val settings: DistribsSettingsEntity? = null,
    val isAddedToMenuForNewFilter: Boolean = false
)

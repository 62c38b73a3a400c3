package ru.zenrenix.www.orderfilters.orderfiltersdistrslists.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrListItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.orderfilters.orderfiltersdistrslists.domain.OrderFiltersDistrsState

/**
 * The list of order filters or distributions: the list keeps its last state for a recreated view;
 * opening an item and the saved notice run once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderFiltersDistrsView : BaseView<OrderFiltersDistrsState> {
    fun setActionButtonState(isVisible: Boolean, isEnabled: Boolean)
    fun renderEmptyFilterList()
    fun renderFilters(filters: List<OrderFilterDistrListItem>)
    fun renderDisabledDistribState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFilterItemEditContent(item: OrderFilterDistrListItem?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFilterItemViewContent(item: OrderFilterDistrListItem?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFilterListItemSave()
}

package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.data.orderfiltersdistrs.BaseContentValueResponse
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.domain.map.MapPoint
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.domain.OrderFiltersDistrsEditState

/**
 * Editing one order filter or distribution: its parameter rows keep their last state for a
 * recreated view; the values dialog, the map picker and the saved notice run once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderFiltersDistrsEditView : BaseView<OrderFiltersDistrsEditState> {
    fun renderFilterContent(items: List<OrderFilterDistrContentItemResponse>)
    fun updateContentListItem(items: List<OrderFilterDistrContentItemResponse>, position: Int?)
    fun setActionButtonState(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContentValuesDialog(items: List<BaseContentValueResponse>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMapPicker(point: MapPoint?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFilterListItemSave()
}

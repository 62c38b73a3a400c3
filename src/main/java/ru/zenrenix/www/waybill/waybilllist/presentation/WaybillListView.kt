/*
 * Commands the waybill list screen receives. Under the interface-wide Moxy strategy each render
 * call replaces its earlier one and is replayed to a reattached view. The close call runs once and
 * is not replayed, so a recreated screen is not closed again.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.waybill.waybilllist.domain.WaybillListState
import ru.zenrenix.www.waybill.waybilllist.presentation.adapter.WaybillListItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface WaybillListView : BaseView<WaybillListState> {
    fun renderList(list: List<WaybillListItem>)
    fun renderProgress(isInProgress: Boolean)
    fun renderNoData(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}

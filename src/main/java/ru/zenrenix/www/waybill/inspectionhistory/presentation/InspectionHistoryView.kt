/*
 * Render commands for the inspection history screen. Each uses AddToEndSingleStrategy, so only the
 * latest call of each command is kept and replayed to a reattached view.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.waybill.inspectionhistory.domain.InspectionHistoryState
import ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter.InspectionHistoryItem

interface InspectionHistoryView : BaseView<InspectionHistoryState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderTitle(waybillNumber: String, waybillInspectionType: WaybillInspectionType)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<InspectionHistoryItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderProgress(isVisible: Boolean)

    /**
     * The presenter passes null when no message applies.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderMessage(messageType: InspectionHistoryMessageType?)
}

/*
 * Render commands for the waybill history screen. The four render calls keep only their latest
 * call for replay to a reattached view, while openWaybill runs once and is not replayed.
 */
package ru.zenrenix.www.waybill.waybillhistory.presentation

import android.net.Uri
import java.time.LocalDate
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillHistoryState
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryItem

/**
 * Why the history shows a message instead of rows.
 */
enum class WaybillHistoryMessageType { NO_CONNECTION, NO_WAYBILLS }

@StateStrategyType(AddToEndSingleStrategy::class)
interface WaybillHistoryView : BaseView<WaybillHistoryState> {
    fun renderDate(date: LocalDate)
    fun renderList(list: List<WaybillHistoryItem>)
    fun renderProgress(isVisible: Boolean)
    /**
     * Null means no message is shown.
     */
    fun renderMessage(messageType: WaybillHistoryMessageType?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openWaybill(uri: Uri)
}

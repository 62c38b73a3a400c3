/*
 * Moxy view contract for the poll screen. Render calls use AddToEndSingleStrategy, so a recreated
 * view gets the last call of each. Finishing and every dialog use OneExecutionStateStrategy, so
 * each runs once and is not replayed when the view reattaches.
 */
package ru.zenrenix.www.activepoll.presentation

import java.time.LocalDateTime
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.activepoll.domain.ActivePollState
import ru.zenrenix.www.activepoll.presentation.adapter.PollItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface ActivePollView : BaseView<ActivePollState> {

    /**
     * Variant rows come first, then attribute rows, all in one list.
     */
    fun renderPollsList(pollsList: List<BaseListItem>)

    fun renderSendPollAnswerButton(enabled: Boolean)

    fun renderTextViews(pollName: String, pollText: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCommentEditDialog(item: PollItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditDialog(item: AttributeEditTextItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIncrementEditDialog(item: AttributeEditTextItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDatePickerDialog(item: AttributeDateItem)

    /**
     * itemId names the attribute; dateTime carries the date already picked, so the time is set on
     * that date.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimePickerDialog(itemId: Int, dateTime: LocalDateTime)
}

/*
 * Commands the car attributes presenter sends to its screen. By default Moxy keeps the latest call
 * of each command and replays it to a reattached view. Dialogs, poll navigation and finishing are
 * one-shot instead: they run once and are not replayed, so a rotation does not reopen a dialog or
 * repeat navigation.
 */
package ru.zenrenix.www.carattribute.presentation

import java.time.LocalDateTime
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.carattribute.domain.CarAttributesState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeDateItem
import ru.zenrenix.www.core.presentation.listadapter.attribute.AttributeEditTextItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface CarAttributesView : BaseView<CarAttributesState> {

    fun renderAttributeList(attributeList: List<BaseListItem>)

    fun renderSendButton(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditDialog(item: AttributeEditTextItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIncrementEditDialog(item: AttributeEditTextItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDatePickerDialog(item: AttributeDateItem)

    /**
     * Receives the date picked in the first step along with the attribute id.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimePickerDialog(itemId: Int, dateTime: LocalDateTime)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToPoll(poll: Pair<Int, Int>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishActivity()
}

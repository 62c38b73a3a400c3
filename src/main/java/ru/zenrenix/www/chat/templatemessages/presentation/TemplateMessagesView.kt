/*
 * Commands the template presenter sends to its screen. Under Moxy's `AddToEndSingleStrategy`, the
 * last call of each command is replayed to a view that attaches again, so the list and the input
 * text survive recreation.
 */
package ru.zenrenix.www.chat.templatemessages.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.chat.templatemessages.domain.TemplateMessagesState
import ru.zenrenix.www.chat.templatemessages.presentation.adapter.TemplateMessageItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface TemplateMessagesView : BaseView<TemplateMessagesState> {

    fun renderTemplates(items: List<TemplateMessageItem>, isEmpty: Boolean, isInProgress: Boolean)

    /** Текст в поле ввода: пустой после сохранения, текст шаблона при его правке. */
    fun renderInput(text: String)

    /**
     * Runs once and is not replayed, so a recreated screen does not return the template a second
     * time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnTemplate(text: String)
}

/*
 * The single command of the inbox screen. With AddToEndSingleStrategy only the latest
 * renderCategories call is kept and replayed to a reattached view.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessagesState
import ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter.CategoryMessageItem
import ru.zenrenix.www.core.presentation.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CategoryMessagesView : BaseView<CategoryMessagesState> {

    fun renderCategories(items: List<CategoryMessageItem>)
}

/*
 * View contract for the message screen. With AddToEndSingleStrategy, Moxy keeps only the last
 * renderMessages call in its command queue, so a recreated view is replayed just the latest list.
 */
package ru.zenrenix.www.systemmessage.messagelist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.systemmessage.messagelist.domain.SystemMessageState
import ru.zenrenix.www.systemmessage.messagelist.presentation.adapter.SystemMessageItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface SystemMessageView : BaseView<SystemMessageState> {

    fun renderMessages(items: List<SystemMessageItem>)
}

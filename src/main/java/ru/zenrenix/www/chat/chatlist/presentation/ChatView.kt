/*
 * Render commands the presenter sends to the chat screen: title, message rows, select bar and send
 * controls, plus clearing the input. With AddToEndSingleStrategy, Moxy keeps only the latest call
 * of each command and replays it to a newly attached view.
 */
package ru.zenrenix.www.chat.chatlist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.chat.chatlist.domain.ChatOpponent
import ru.zenrenix.www.chat.chatlist.domain.ChatState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChatView : BaseView<ChatState> {

    fun renderTitle(opponent: ChatOpponent)

    fun renderMessages(items: List<BaseListItem>)

    fun renderSelectMode(isSelectMode: Boolean, selectCount: Int, isDeleteVisible: Boolean)

    fun renderSendEnabled(isSendEnabled: Boolean)

    fun clearInput()
}

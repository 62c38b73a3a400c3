/*
 * Commands the presenter sends to the add-message screen.
 */
package ru.zenrenix.www.categorymessage.addcategorymessage.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.categorymessage.addcategorymessage.domain.AddCategoryMessageState
import ru.zenrenix.www.categorymessage.addcategorymessage.presentation.adapter.AddCategoryMessageItem
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent

/**
 * By default Moxy keeps only the latest call of each command and replays it to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddCategoryMessageView : BaseView<AddCategoryMessageState> {

    fun renderCategories(items: List<AddCategoryMessageItem>)

    fun renderDriverEnabled(isEnabled: Boolean)

    /**
     * Runs once and is not replayed, so a recreated screen does not reopen a chat.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openChat(opponent: ParcelableChatOpponent)
}

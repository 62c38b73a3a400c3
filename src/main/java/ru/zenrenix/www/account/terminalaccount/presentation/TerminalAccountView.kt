/*
 * The terminal account screen's single command is renderList, under AddToEndSingleStrategy, so
 * Moxy keeps only the latest list and reapplies it when a view reattaches.
 */
package ru.zenrenix.www.account.terminalaccount.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.account.terminalaccount.domain.TerminalAccountState
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

interface TerminalAccountView : BaseView<TerminalAccountState> {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderList(list: List<BaseListItem>)
}

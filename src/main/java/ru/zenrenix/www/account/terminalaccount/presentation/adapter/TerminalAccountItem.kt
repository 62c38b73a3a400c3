/*
 * Row model for one terminal account in a list. Its typeId is the ordinal of TERMINAL_ACCOUNT, so
 * reordering that enum changes the id.
 */
package ru.zenrenix.www.account.terminalaccount.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class TerminalAccountItem (
    override val id: Long = 0L,
    val paySystem: String,
    val account: String
) : BaseListItem {
    override val typeId: Int = TerminalAccountItemType.TERMINAL_ACCOUNT.ordinal
}

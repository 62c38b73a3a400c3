/*
 * Binds terminal account rows: the creator registers view type TERMINAL_ACCOUNT.ordinal with
 * item_terminal_account, and each holder writes the item's payment system and account into
 * text_pay_system and text_account. The views are looked up with findViewById on every bind rather
 * than cached.
 */
package ru.zenrenix.www.account.terminalaccount.presentation.adapter

import android.view.View
import android.widget.TextView
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/** One terminal account: its payment system over the account number. */
class TerminalAccountViewHolder(itemView: View) : BaseViewHolder<TerminalAccountItem>(itemView) {
    override fun bind(listItem: TerminalAccountItem) {
        itemView.findViewById<TextView>(R.id.text_pay_system).text = listItem.paySystem
        itemView.findViewById<TextView>(R.id.text_account).text = listItem.account
    }
}

class TerminalAccountViewHolderCreator :
    BaseViewHolderCreator<TerminalAccountItem, TerminalAccountViewHolder>(
        TerminalAccountItemType.TERMINAL_ACCOUNT.ordinal, R.layout.item_terminal_account
    ) {
    override fun createViewHolder(itemView: View) = TerminalAccountViewHolder(itemView)
}

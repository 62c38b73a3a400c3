/*
 * Holds the line at the top of a block of rows: its holder's bind does nothing because the row
 * shows no data, and its creator inflates item_account_top_border and passes 201 to the base.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/** The line that opens a block of rows. */
class TopBorderViewHolder(itemView: View) : BaseViewHolder<TopBorderItem>(itemView) {
    override fun bind(listItem: TopBorderItem) = Unit
}

class TopBorderViewHolderCreator :
    BaseViewHolderCreator<TopBorderItem, TopBorderViewHolder>(201, R.layout.item_account_top_border) {
    override fun createViewHolder(itemView: View) = TopBorderViewHolder(itemView)
}

/*
 * Holder and creator for the safe-deal description row: the creator registers view type
 * DESCRIPTION.ordinal with the item_safe_deal_description layout and wraps each inflated view in a
 * holder whose bind sets nothing, since the row never changes.
 */
package ru.zenrenix.www.account.safedeal.presentation.adapter

import android.view.View
import ru.zenrenix.www.account.R
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolderCreator

/** The fixed text that tells what the safe deal does; the layout holds it. */
class SafeDealDescriptionViewHolder(itemView: View) : BaseViewHolder<SafeDealDescriptionItem>(itemView) {
    override fun bind(listItem: SafeDealDescriptionItem) = Unit
}

class SafeDealDescriptionViewHolderCreator :
    BaseViewHolderCreator<SafeDealDescriptionItem, SafeDealDescriptionViewHolder>(
        SafeDealItemType.DESCRIPTION.ordinal, R.layout.item_safe_deal_description
    ) {
    override fun createViewHolder(itemView: View) = SafeDealDescriptionViewHolder(itemView)
}

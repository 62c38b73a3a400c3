/*
 * Binds one order filter to the shared filter button and reports clicks with the bound item. The
 * button shows the filter's label and a left icon for active or inactive. It also shows a right
 * mark when the filter is not valid.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.databinding.ItemFilterButtonBinding

/** An order filter button, drawn like the distribution filter buttons. */
class OrderFilterViewHolder(
    itemView: View,
    private val onItemClick: (OrderFilterItem) -> Unit
) : BaseViewHolder<OrderFilterItem>(itemView) {

    private val binding = ItemFilterButtonBinding.bind(itemView)

    override fun bind(listItem: OrderFilterItem) {
        binding.buttonFilter.text = listItem.name
        val icon = if (listItem.isActive) R.drawable.ic_filter_active else R.drawable.ic_filter_inactive
        val invalid = if (listItem.valid) 0 else R.drawable.ic_filter_invalid
        // A resource id of 0 puts no drawable on that side, so a valid filter has no right icon.
        binding.buttonFilter.setCompoundDrawablesWithIntrinsicBounds(icon, 0, invalid, 0)
        // The listener is set again on every bind, so a reused holder reports the item it shows
        // now.
        itemView.setThrottleClickListener { onItemClick(listItem) }
    }
}

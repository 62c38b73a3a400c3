/*
 * Draws one DistribFilterItem as a filter button. The left icon reflects the destination or active
 * state, a right icon marks an invalid filter, and a click hands the item back through the
 * supplied callback.
 */
package ru.zenrenix.www.menu.mainmenu.presentation.adapter

import android.view.View

import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.menu.R
import ru.zenrenix.www.menu.databinding.ItemFilterButtonBinding

class DistribFilterViewHolder(
    itemView: View,
    private val onItemClick: (DistribFilterItem) -> Unit
) : BaseViewHolder<DistribFilterItem>(itemView) {

    private val binding = ItemFilterButtonBinding.bind(itemView)

    override fun bind(listItem: DistribFilterItem) {
        binding.buttonFilter.text = listItem.name

        // A destination address takes precedence over the active state, so an item with both flags
        // set shows the home icon.
        val icon = when {
            listItem.hasDestinationAddress -> R.drawable.ic_filter_menu_home
            listItem.isActive -> R.drawable.ic_filter_active
            else -> R.drawable.ic_filter_inactive
        }

        // Zero means no drawable in the right slot, so valid items show no marker there.
        val invalid = if (listItem.valid) 0 else R.drawable.ic_filter_invalid

        binding.buttonFilter.isEnabled = listItem.isClickable
        binding.buttonFilter.setCompoundDrawablesWithIntrinsicBounds(icon, 0, invalid, 0)
        // The lambda captures this bind's listItem, so a recycled holder reports the item it
        // currently shows.
        itemView.setThrottleClickListener { onItemClick(listItem) }
    }
}

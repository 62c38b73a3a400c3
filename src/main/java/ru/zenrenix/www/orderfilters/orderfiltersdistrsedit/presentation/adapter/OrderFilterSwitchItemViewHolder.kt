/*
 * Binds an on/off filter row. A tap on the label is forwarded to the switch through performClick,
 * and each change of the switch is written to the item's use field and reported to
 * switchItemClickListener. Listeners are detached before the checked state is loaded, so a rebind
 * does not report a change.
 */
package ru.zenrenix.www.orderfilters.orderfiltersdistrsedit.presentation.adapter

import android.view.View
import ru.zenrenix.www.core.data.orderfiltersdistrs.OrderFilterDistrContentItemResponse
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.orderfilters.databinding.ItemOrderFilterSwitchBinding

class OrderFilterSwitchItemViewHolder(
    itemView: View,
    private val switchItemClickListener: (OrderFilterDistrContentItemResponse) -> Unit,
    private val enabled: Boolean,
) : BaseViewHolder<OrderFilterDistrContentItemResponse>(itemView) {

    private val binding = ItemOrderFilterSwitchBinding.bind(itemView)

    override fun bind(listItem: OrderFilterDistrContentItemResponse) {
        binding.filterName.text = listItem.name
        binding.filterName.alpha = if (!enabled && !listItem.canEdit) .45f else 1f
        // Switch and label are both enabled when either the screen is enabled or the item can be
        // edited.
        binding.filterSwitch.isEnabled = enabled || listItem.canEdit
        binding.filterName.isEnabled = enabled || listItem.canEdit
        // Makes the label act as part of the switch, so one callback handles both taps.
        binding.filterName.setOnClickListener {
            binding.filterSwitch.performClick()
        }
        renderSwitchItem(listItem)
    }

    private fun renderSwitchItem(listItem: OrderFilterDistrContentItemResponse) {
        // Must come before isChecked is set: otherwise the listener from the previous bind would
        // fire, writing this state into the old item and calling the callback.
        binding.filterSwitch.setOnCheckedChangeListener(null)
        // Clears any row-level click, so only the label and the switch take taps.
        itemView.setOnClickListener(null)
        with(binding.filterSwitch) {
            isChecked = listItem.use
            // The listener captures this bind's listItem and changes it in place before invoking
            // the callback.
            setOnCheckedChangeListener { _, isChecked ->
                listItem.use = isChecked
                switchItemClickListener.invoke(listItem)
            }
        }
    }

}

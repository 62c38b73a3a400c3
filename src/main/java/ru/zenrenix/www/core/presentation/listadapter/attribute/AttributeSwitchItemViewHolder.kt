/*
 * Renders one boolean attribute row in a recycler list. bind shows the name, then renderSwitchItem
 * sets the switch state and wires its toggle to the constructor callback, which receives the bound
 * item and the new checked value.
 */
package ru.zenrenix.www.core.presentation.listadapter.attribute

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.databinding.CarAttributeSwitchItemBinding

@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeSwitchItemViewHolder(itemView: View, private val switchItemClickListener: (AttributeBoolItem, Boolean) -> Unit) : BaseViewHolder<AttributeBoolItem>(itemView) {
    private val binding: CarAttributeSwitchItemBinding = CarAttributeSwitchItemBinding.bind(itemView)

    override fun bind(listItem: AttributeBoolItem) {
        binding.textAttributeName.text = listItem.name

        renderSwitchItem(listItem)
    }

    private fun renderSwitchItem(listItem: AttributeBoolItem) {
        // The listener is detached before isChecked is set, so a recycled switch does not report
        // the new item's state to the previous item's callback.
        binding.switchAttributeValue.setOnCheckedChangeListener(null)
        itemView.setOnClickListener(null)

        binding.switchAttributeValue.apply {
            isChecked = listItem.boolValue
            setOnCheckedChangeListener { _, isChecked ->
                switchItemClickListener(listItem, isChecked)
            }
        }
    }
}

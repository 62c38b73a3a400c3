/*
 * Shows a boolean attribute as a labelled checkbox and reports each user toggle, with the bound
 * item and the new state, to the callback it was given.
 */
package ru.zenrenix.www.core.presentation.attributes

import android.view.View

import ru.zenrenix.www.core.databinding.ItemBooleanAttributeBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder

class BooleanAttributeViewHolder(
    itemView: View,
    private val onCheckBoxChecked: (BooleanAttributeItem, Boolean) -> Unit
) : BaseViewHolder<BooleanAttributeItem>(itemView) {
    
    private val binding = ItemBooleanAttributeBinding.bind(itemView)
    
    override fun bind(listItem: BooleanAttributeItem) {
        binding.apply {
            checkboxBooleanAttribute.text = listItem.name
            
            checkboxBooleanAttribute.apply {
                // Detaching the listener first stops the programmatic isChecked change below from
                // firing onCheckBoxChecked, possibly for the item this recycled holder showed
                // before.
                setOnCheckedChangeListener(null)
                isChecked = listItem.value
                setOnCheckedChangeListener { _, isChecked ->
                    onCheckBoxChecked(listItem, isChecked)
                }
            }
        }
    }
}

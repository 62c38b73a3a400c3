/*
 * Binds a text attribute row whose edit field reports every change, trimmed, to onEditTextChanged
 * along with the item stored in the field's tag. bind sets the hint, an optional character counter
 * and length filter, and the text, detaching the listener while it writes so only user edits are
 * reported.
 */
package ru.zenrenix.www.core.presentation.attributes

import android.text.InputFilter
import android.view.View
import ru.zenrenix.www.core.databinding.ItemStringAttributeBinding
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.core.presentation.utils.TextChangedListener

/**
 * ViewHolder элемента со строкой
 */
class StringAttributeViewHolder(
    itemView: View,
    private val onEditTextChanged: (StringAttributeItem, String) -> Unit
) : BaseViewHolder<StringAttributeItem>(itemView) {

    private val binding: ItemStringAttributeBinding = ItemStringAttributeBinding.bind(itemView)

    private val textChangedListener = object : TextChangedListener() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val item = binding.editTextStringAttribute.tag as? StringAttributeItem

            if (item != null)
                onEditTextChanged(item, s.toString().trim())
        }
    }

    init {
        binding.editTextStringAttribute.addTextChangedListener(textChangedListener)
    }

    override fun bind(listItem: StringAttributeItem) {
        binding.apply {
            inputLayoutStringAttribute.apply {
                hint = listItem.name
                // A maxLength of 0 or less turns off both the counter and the length limit; the
                // empty filter array also clears a limit left by an earlier bound item.
                isCounterEnabled = listItem.maxLength > 0
                counterMaxLength = listItem.maxLength
            }

            editTextStringAttribute.apply {
                tag = listItem
                filters = if (listItem.maxLength > 0) arrayOf(InputFilter.LengthFilter(listItem.maxLength)) else arrayOf()

                // Skips setText when the text already matches, so the cursor stays put while the
                // user types.
                if (text.toString() != listItem.value) {
                    removeTextChangedListener(textChangedListener)
                    setText(listItem.value)
                    addTextChangedListener(textChangedListener)

                    runCatching { setSelection(listItem.value.length) }
                }
            }
        }
    }
}

/*
 * Shows an attribute's name and text value, then sends row clicks to one of two callbacks.
 * Attributes whose type maps to Num go to floatItemClickListener, and all others go to
 * stringItemClickListener. The choice is made again on each bind, so a recycled holder follows the
 * type of the item it currently shows.
 */
package ru.zenrenix.www.core.presentation.listadapter.attribute

import android.view.View
import ru.zenrenix.www.core.presentation.extensions.setThrottleClickListener
import ru.zenrenix.www.core.presentation.listadapter.BaseViewHolder
import ru.zenrenix.www.databinding.CarAttributeStringItemBinding
import ru.zenrenix.www.misc.Enums

/**
 * ViewHolder c полем EditText, который может иметь разные обработчики нажатия в зависимости от типа атрибута
 * (строкового значения или значения float типа)
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
class AttributeEditTextViewHolder(
        itemView: View,
        private val stringItemClickListener: (AttributeEditTextItem) -> Unit,
        private val floatItemClickListener: (AttributeEditTextItem) -> Unit
) : BaseViewHolder<AttributeEditTextItem>(itemView) {

    private val binding = CarAttributeStringItemBinding.bind(itemView)

    override fun bind(listItem: AttributeEditTextItem) {
        binding.textAttributeName.setText(listItem.name)
        binding.textAttributeValue.setText(listItem.itemValue)

        // attributeType is mapped through Enums.AttrValueTypeEnum.value, and any result other than
        // Num takes the string path.
        val avte = Enums.AttrValueTypeEnum.value(listItem.attributeType)
        if (avte == Enums.AttrValueTypeEnum.Num) {
            renderFloatItem(listItem)
        } else {
            renderStringItem(listItem)
        }
    }

    /**
     * The two render methods differ only in which callback receives the item when the row is
     * clicked.
     */
    private fun renderStringItem(listItem: AttributeEditTextItem) {
        itemView.setThrottleClickListener {
            stringItemClickListener(listItem)
        }
    }

    private fun renderFloatItem(listItem: AttributeEditTextItem) {
        itemView.setThrottleClickListener {
            floatItemClickListener(listItem)
        }
    }
}
